/*
 * Reacts to a group row's checkbox by copying the new state down to the group's files, or to its
 * subgroups and their files. It keeps the adapter's shared checkedItems list in step with those
 * flags. Afterwards it redraws the list and refreshes the selected-size summary.
 */
package app.clean.master.cleaner.actions.junkfinder;

import android.widget.CompoundButton;

class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final JunkAdapter adapter;
	final JunkGroup folder;

	CategoryCheckListener(JunkAdapter adapter, JunkGroup folder) {
		this.adapter = adapter;
		this.folder = folder;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		this.folder.setChecked(isChecked);

		if (isChecked) {

			this.adapter.checkedItems.add(this.folder);

			// A group holds files or subgroups; files are tested first, so the subgroup branch
			// runs only for a group built without files.
			if (this.folder.getFiles() != null) {

				for (JunkFile file : this.folder.getFiles()) {
					// Children that are already checked are skipped, so they are not added to
					// checkedItems a second time.
					if (file != null && !file.isChecked()) {
						file.setChecked(true);
						this.adapter.checkedItems.add(file);
					}
				}
			}
			
			else if (this.folder.getSubGroups() != null) {

				for (JunkGroup subGroup : this.folder.getSubGroups()) {
					// A subgroup that is already checked is skipped as a whole, its files
					// included.
					if (subGroup != null && !subGroup.isChecked()) {
						subGroup.setChecked(true);
						this.adapter.checkedItems.add(subGroup);
						
						for (JunkFile file : subGroup.getFiles()) {
							if (file != null && !file.isChecked()) {
								file.setChecked(true);
								this.adapter.checkedItems.add(file);
							}
						}
					}
				}
			}
		} else {

			// Unchecking removes without testing membership; List.remove drops the first equal
			// entry and does nothing if there is none.
			this.adapter.checkedItems.remove(this.folder);

			if (this.folder.getFiles() != null) {

				for (JunkFile file : this.folder.getFiles()) {

					if (file != null) {
						file.setChecked(false);
						this.adapter.checkedItems.remove(file);
					}
				}
			} 
			
			else if (this.folder.getSubGroups() != null) {

				for (JunkGroup subGroup : this.folder.getSubGroups()) {
					if (subGroup != null) {
						subGroup.setChecked(false);
						this.adapter.checkedItems.remove(subGroup);
			
						for (JunkFile file : subGroup.getFiles()) {
							if (file != null) {
								file.setChecked(false);
								this.adapter.checkedItems.remove(file);
							}
						}
					}
				}
			}
		}

		// Redraws first so each row rebinds its checkbox from the new flags, then recomputes the
		// summary from checkedItems.
		adapter.listView.invalidateViews();
		adapter.updateSummary();
	}
}
