/*
 * Persists two per-app files in the data directory, with every line encrypted by DesCipher.
 * delapps.s holds the app list, and each bare package name is written as "?key=<pkg>&days=<n>;".
 * stpdapps.s holds kill counts as "?key=<pkg>&count=<n>;". The readers handle a line that lacks
 * ';' by joining it with the next line before decrypting. The in-memory helpers at the end update
 * the count map that saveKilledCounts writes and loadKilledCounts returns.
 */
package app.clean.master.cleaner.settings;

import android.content.Context;

import app.clean.master.cleaner.actions.appmanager.AppInfo;
import app.clean.master.cleaner.utils.DesCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersistedAppLists {

    //region App-lists

    public static void saveAppList(ArrayList<String> appList, Context context, List<AppInfo> appInfoList) {
        String directory = SettingsStore.getDataDir(context);
        String filename = directory + "/delapps.s";
        // FileWriter opens without append, so each save replaces the whole file with the given
        // list.
        try {

            File appsToKillFile = new File(filename);
            if (!appsToKillFile.exists()) {
                File parentFile = appsToKillFile.getParentFile();
                parentFile.mkdirs();
                appsToKillFile.createNewFile();
            }
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(filename));

            for (String key : appList) {
                // Keys that already contain "?key" are written unchanged, and with a null
                // appInfoList every key is written bare. For example, "com.a" installed 3 days ago
                // becomes "?key=com.a&days=3;".
                if (appInfoList != null && !key.contains("?key")) {
                    key = "?key=" + key + "&days=" + formatDaysSince(key, appInfoList) + ";";
                }
                // Each entry takes one encrypted line followed by a newline, flushed as it is
                // written.
                bufferedWriter.write(DesCipher.encrypt(key));
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }

            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unmatched packages get an empty day count.
     */
    private static String formatDaysSince(String key, List<AppInfo> apps) {
        // The first AppInfo whose package name matches is used. With no match the result is "",
        // which gives a line such as "?key=com.a&days=;".
        for (AppInfo app : apps) {
            if (app.getPackageName().equals(key)) {
                // 1000 * 60 * 60 * 24 = 86,400,000 ms.
                long millisInADay = 1000 /* ms */ * 60 /* s */ * 60 /* m */ * 24 /* h */;
                // Integer division truncates, so an install 3.9 days ago counts as 3.
                long days = (java.lang.System.currentTimeMillis() - app.getFirstInstallTime()) / millisInADay;
                return "" + days;
            }
        }
        return "";
    }

    public static ArrayList<String> loadAppList(Context context) {
        ArrayList<String> appList = new ArrayList<>();
        try {
            String directory = SettingsStore.getDataDir(context);
            BufferedReader bufferedReader = new BufferedReader(new FileReader(directory + "/delapps.s"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.length() > 0) {
                    // The ';' test is made on the line as read, before decryption. A line without
                    // ';' absorbs the following line, if there is one, and the two are decrypted
                    // as a single entry.
                    if (line.contains(";"))
                        appList.add(DesCipher.decrypt(line));
                    else {
                        String nextLine = bufferedReader.readLine();
                        if (nextLine != null)
                            line += nextLine;
                        appList.add(DesCipher.decrypt(line));
                    }
                }
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the file is missing or unreadable, the result is an empty list and the file is
            // rewritten empty through saveAppList with a null appInfoList.
            appList = new ArrayList<>();
            saveAppList(appList, context, null);
        } catch (IOException e) {
            e.printStackTrace();
            appList = new ArrayList<>();
            saveAppList(appList, context, null);
        }

        return appList;
    }

    //endregion

    //region Statistics

    public static void saveKilledCounts(HashMap<String, Integer> killedCounts, Context context) {
        String directory = SettingsStore.getDataDir(context);
        String filename = directory + "/stpdapps.s";
        File killedCountsFile = new File(filename);
        try {
            if (!killedCountsFile.exists()) {
                File parentFile = killedCountsFile.getParentFile();
                parentFile.mkdirs();
                killedCountsFile.createNewFile();
            }
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(killedCountsFile));
            // Entries follow HashMap key order, so line order in the file is not stable.
            for (String key : killedCounts.keySet()) {
                String line = "?key=" + key + "&count=" + String.valueOf(killedCounts.get(key)) + ";";
                bufferedWriter.write(DesCipher.encrypt(line));
                bufferedWriter.newLine();
                bufferedWriter.flush();
            }

            bufferedWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static HashMap<String, Integer> loadKilledCounts(Context context) {
        HashMap<String, Integer> killedCounts = new HashMap<>();
        try {
            String appDir = SettingsStore.getDataDir(context);
            String line;
            BufferedReader bufferedReader = new BufferedReader(new FileReader(appDir + "/stpdapps.s"));

            while ((line = bufferedReader.readLine()) != null) {
                if (line.length() > 0) {
                    // The same line joining as loadAppList: a line without ';' is combined with
                    // the next one before decrypting.
                    if (!line.contains(";")) {
                        String nextLine = bufferedReader.readLine();
                        if (nextLine != null)
                            line += nextLine;
                    }
                    String decryptedLine = DesCipher.decrypt(line);
                    // Take "?key=a.b&count=3;": startIndex is 0, the key is the text from index 5
                    // up to the last '&', giving "a.b", and the count is the text from 7 past the
                    // '&' (the length of "&count=") up to the last ';', giving "3".
                    int startIndex = decryptedLine.lastIndexOf("?key=");
                    int delimiterIndex = decryptedLine.lastIndexOf("&");
                    int endIndex = decryptedLine.lastIndexOf(";");
                    String key = decryptedLine.substring(startIndex + 5, delimiterIndex);
                    String count = decryptedLine.substring(delimiterIndex + 7, endIndex);
                    killedCounts.put(key, Integer.parseInt(count));
                }
            }
            bufferedReader.close();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return killedCounts;
    }

    /**
     * An absent package starts at 1, and an existing one goes up by 1.
     */
    public static void incrementCount(HashMap<String, Integer> killedCountMap, String packageName) {
        if (killedCountMap.get(packageName) != null)
            killedCountMap.put(packageName, killedCountMap.get(packageName) + 1);
        else
            killedCountMap.put(packageName, 1);
    }

    /**
     * A package absent from the map reads as 0.
     */
    public static int getCount(HashMap<String, Integer> killedCountMap, String packageName) {
        return (killedCountMap.get(packageName) != null) ? killedCountMap.get(packageName) : 0;
    }

    /**
     * Each occurrence is counted, so a package listed twice in appList goes up by 2.
     */
    public static void incrementAll(HashMap<String, Integer> killedCountMap, ArrayList<String> appList) {
        for (String appKey : appList) {
            incrementCount(killedCountMap, appKey);
        }
    }

    //endregion

}
