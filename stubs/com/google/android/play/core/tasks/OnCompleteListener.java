// Stand-in for the Play Core completion listener, which can't be had here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
