/*
 * Runs a callback by way of a worker thread and copies bundled assets into app-private storage.
 * init creates a Handler on the calling thread, then starts a thread that posts the callback back
 * through it. copyAsset streams an asset through copyFile into a same-named file under the files
 * directory and returns its absolute path.
 */
package com.ss.berris.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class HomeInitHelper {
  public final void init(final Context context, final Runnable then) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(then, "then");

    // new Handler() binds to the calling thread's Looper, so init must be called from a thread
    // that has one.
    final Handler handler = new Handler();
    // Background initialisation; the callback is delivered on the caller's thread.
    Thread thread = new Thread() {
      public void run() {
        handler.post(then);
      }
    };

    thread.start();
  }

  private final String copyAsset(Context context, String filename) {
    AssetManager am = context.getAssets();
    InputStream inStream = null;
    OutputStream out = null;

    String result;
    try {
      inStream = am.open(filename);
      String folderName = context.getFilesDir().getAbsolutePath() + File.separator;

      File outFile = new File(folderName, filename);
      out = new FileOutputStream(outFile);
      copyFile(inStream, out);
      result = outFile.getAbsolutePath();
    } catch (IOException e) {
      // Any failure while opening or copying yields null instead of a path.
      result = null;
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }

      }

      // Each stream is closed in its own try, so a failed input close still lets the output close.
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

    }

    return result;
  }

  private final void copyFile(InputStream inStream, OutputStream out) throws IOException {
    byte[] buffer = new byte[1024];
    int read = inStream.read(buffer);

    // read returns -1 only at end of stream; a 2500-byte asset is written as 1024, 1024, then 452
    // bytes.
    while (read != -1) {
      out.write(buffer, 0, read);
      read = inStream.read(buffer);
    }

  }
}
