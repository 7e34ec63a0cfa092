/*
 * Background loop that uploads PNG files from StoragePaths.uploadDir with PicUploader. It polls
 * every ten seconds until the "chezhu" preference starts with "1#". The static Main.uploadIdle
 * flag blocks a new batch while it is false.
 */
package com.obvalio.chezhu.activity;

import com.obvalio.chezhu.StoragePaths;
import com.obvalio.chezhu.utils.FileUtil;
import com.obvalio.chezhu.utils.PicUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class PhotoUploadRunnable implements Runnable {
    final Main main;

    PhotoUploadRunnable(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        while (!FileUtil.getPref(main, "chezhu").substring(0, 2).equals("1#")) {
            try {
                // The sleep comes first, so the first scan runs ten seconds after start. An
                // interrupt is printed and the loop continues.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (Main.uploadIdle) {
                File dirFile = new File(StoragePaths.uploadDir);
                File[] files = dirFile.listFiles();
                List<String> list = new ArrayList<String>();
                List<String> pngList = new ArrayList<String>();
                // listFiles returns null when the directory is missing or unreadable, and that
                // poll is skipped.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        list.add(files[i].getPath());
                    }

                    for (int i = 0; i < list.size(); i++) {
                        // Matches ".png" anywhere in the path, so x.png.bak is also picked.
                        if (list.get(i).indexOf(".png") != -1) {
                            pngList.add(list.get(i));
                        }
                    }

                    if (pngList.size() !=0) {
                        // Cleared before upload(), so later polls start nothing until uploadIdle
                        // is true again.
                        Main.uploadIdle = false;
                        PicUploader picUploader = new PicUploader(pngList, main);
                        picUploader.upload();
                    }
                }
            }
        }
    }
}
