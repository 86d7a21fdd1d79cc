// Stand-in for the CoreProgress library's ProgressUIListener: told on the main thread how far a body has been read.
package io.github.lizhangqu.coreprogress;

/**
 * percent is from 0 to 1 (0 while the length is unknown), speed is in bytes per second.
 */
public abstract class ProgressUIListener {

    public void onUIProgressStart(long totalBytes) {
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    public void onUIProgressFinish() {
    }
}
