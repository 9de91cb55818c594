/*
 * Carries a message's title, path and duration to saveShowtime; the handler never reads manager.
 */
package io.zenrolin.android.wallpaper;

class ShowtimeRequest {

    final ShowtimeTracker manager;

    String title, path;
    long duration;

    public ShowtimeRequest(ShowtimeTracker manger, String title, String path, long duration) {
        this.manager = manger;
        this.title = title;
        this.path = path;
        this.duration = duration;
    }

}
