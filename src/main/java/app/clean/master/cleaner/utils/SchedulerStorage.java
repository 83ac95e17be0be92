/*
 * Stores the list of Scheduler objects with Java serialization in a single schedulers.s file under
 * SettingsStore's data directory, and answers queries by reading that file back. Every query
 * method deserializes the whole list again, so the queries see a change only after saveSchedulers
 * has written it.
 */
package app.clean.master.cleaner.utils;

import android.content.Context;

import app.clean.master.cleaner.actions.autoactions.actions.scheduler.Scheduler;
import app.clean.master.cleaner.settings.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Scheduler storage and retrieval
 */

public class SchedulerStorage {
    /**
     * Replaces the file's contents with the whole list. Scheduler and the objects it holds must be
     * Serializable, otherwise writeObject fails with an IOException. Every I/O failure is only
     * printed, so the caller gets no sign that the write failed.
     */
    public static void saveSchedulers(Context context, ArrayList<Scheduler> schedulers){
        ObjectOutputStream oos;

        String items = "";
        for (Scheduler t : schedulers) {
            items += "task " + t.getId() + ", fallback=" + t.getCommandLog() + "# ";
        }

        File file = new File(SettingsStore.getDataDir(context) + "/schedulers.s");
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            if (!file.exists()){
                    file.createNewFile();
                }
            oos.writeObject(schedulers);

            oos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the file is absent or when opening or deserializing it fails. The
     * unchecked cast assumes the file holds an ArrayList of Scheduler.
     */
    public static ArrayList<Scheduler> loadSchedulers(Context context) {
        ObjectInputStream ois;
        ArrayList<Scheduler> result = new ArrayList<Scheduler>();

        File file = new File(SettingsStore.getDataDir(context) + "/schedulers.s");
        if (file.exists()){
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                result = (ArrayList<Scheduler>)ois.readObject();
                ois.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean schedulersFileExists(Context context){
        File file = new File(SettingsStore.getDataDir(context) + "/schedulers.s");
        if (file.exists()){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the file on each call and returns true at the first enabled scheduler; an absent or
     * unreadable file yields false.
     */
    public static boolean hasEnabledScheduler(Context context){
        ArrayList<Scheduler> schedulers = loadSchedulers(context);
        if (schedulers != null){
            for (Scheduler s : schedulers) {
                if (s.isEnabled()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as hasEnabledScheduler, but it tests isRunning instead of isEnabled.
     */
    public static boolean hasLoopingScheduler(Context context){
        ArrayList<Scheduler> schedulers = loadSchedulers(context);
        if (schedulers != null){
            for (Scheduler s : schedulers) {
                if (s.isRunning()){
                    return true;
                }
            }
        }
        return false;
    }
}
