package app.clean.master.cleaner.z_utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the running processes from /proc: every numeric entry is a process id, and the first
 * NUL-terminated field of its cmdline is the process name.
 */
public class ProcessManager {

	public static List<Process> getRunningProcesses() {
		List<Process> processes = new ArrayList<Process>();
		File[] entries = new File("/proc").listFiles();
		if(entries == null) {
			return processes;
		}

		for(File entry : entries) {
			// Only all-digit names are process ids; entries such as self are skipped.
			if(!entry.isDirectory() || !entry.getName().matches("\\d+")) {
				continue;
			}
			// Kernel threads have an empty cmdline and entries of other users may be unreadable;
			// both are skipped.
			String name = readCmdline(entry);
			if(name != null && name.length() > 0) {
				processes.add(new Process(name));
			}
		}

		return processes;
	}

	private static String readCmdline(File processDir) {
		try {
			// A process can exit between listing and opening; the resulting IOException is caught
			// below.
			FileInputStream in = new FileInputStream(new File(processDir, "cmdline"));
			try {
				byte[] buffer = new byte[1024];
				int length = 0;
				int read;
				// At most 1024 bytes are read, so a first field longer than that is cut.
				while(length < buffer.length && (read = in.read(buffer, length, buffer.length - length)) > 0) {
					length += read;
				}
				int end = 0;
				// Stops at the first NUL: "sleep\0600\0" gives "sleep".
				while(end < length && buffer[end] != 0) {
					end++;
				}
				return new String(buffer, 0, end).trim();
			} finally {
				in.close();
			}
		} catch(IOException e) {
			// An unreadable or vanished entry gives null, which the caller skips.
			return null;
		}
	}

	public static class Process {
		public String name;

		Process(String name) {
			this.name = name;
		}
	}
}
