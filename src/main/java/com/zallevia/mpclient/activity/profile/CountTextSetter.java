package com.zallevia.mpclient.activity.profile;

/**
 * Runnable so the rating text is set from the thread that posts it to the UI handler.
 */
class CountTextSetter implements Runnable {
    final ProfileInfoFragment informationFragment;
    final int rating;

    CountTextSetter(ProfileInfoFragment informationFragment, int rating) {
        this.informationFragment = informationFragment;
        this.rating = rating;
    }

    @Override
    public void run() {
        // Concatenating with "" turns the int into its decimal text.
        informationFragment.ratingView.setText("" + rating);
    }
}
