/*
 * Counters that the scanner fills in and ScanTask displays.
 */
package app.clean.master.cleaner.actions.junkfinder;

public class ScanProgress {
	
	public int filesScanned = 0;
	public int filesFound = 0;	
	public int stage = 0;
	
	public ScanProgress(){
		
	}
}
