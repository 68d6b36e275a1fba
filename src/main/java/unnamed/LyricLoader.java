/*
 * Fetches a song's lyric text from its lyric URI and stores the result on the fragment, then posts
 * a LyricUpdater to the UI thread to show it. It is a Runnable meant for a background thread,
 * since it blocks on network reads. A failed fetch stores the exception message instead of lyrics.
 */
package unnamed;

import cn.weltenor.gcmusic.net.api.content.SongContent;
import cn.weltenor.gcmusic.ui.play.LyricFragment;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class LyricLoader implements Runnable{
    final LyricFragment fragment;
    final SongContent song;

    public LyricLoader(LyricFragment self, SongContent songContent){
        fragment = self;
        song = songContent;
    }

    @Override
    public void run(){
        try {
            URL url = new URL(song.getLyricUri());
            URLConnection conn = url.openConnection();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            // Starts at 100 bytes and grows as bytes are appended, so lyric length has no fixed
            // cap.
            ByteArrayBuffer baf = new ByteArrayBuffer(100);
            int current = 0;
            try {
                // Reads one byte at a time until -1 at end of stream; the buffered stream keeps
                // each read from hitting the network.
                while ((current = bis.read()) != -1){
                    baf.append((byte) current);
                }
            } finally {
                // Closed in finally so the stream is released even when a read throws.
                bis.close();
            }
            // Bytes are decoded as UTF-8 only after the whole body has arrived, so multi-byte
            // characters are never split.
            LyricFragment.setLyric(fragment, new String(baf.toByteArray(), "UTF8"));
        } catch (Exception e){
            // Any failure replaces the lyric with the exception message, which may be null.
            LyricFragment.setLyric(fragment, e.getMessage());
        }
        // Posted after both success and failure, so the view always receives whatever text was
        // stored.
        fragment.getBaseActivity().runOnUiThread(new LyricUpdater(this));
    }
}
