// Stand-in for the Play in-app review token, which can't be had here: it carries nothing.
package com.google.android.play.core.review;

public class ReviewInfo {
}
