package com.zallevia.mpclient.activity.profile;

/**
 * Runnable so the count text is set from the thread that posts it to the UI handler.
 */
class CountTextSetter implements Runnable {
    final ProfileInfoFragment informationFragment;
    final int buddyCount;

    CountTextSetter(ProfileInfoFragment informationFragment, int buddyCount) {
        this.informationFragment = informationFragment;
        this.buddyCount = buddyCount;
    }

    @Override
    public void run() {
        // The number goes into ratingView, not a dedicated buddy count view; concatenating with ""
        // turns the int into its decimal text.
        informationFragment.ratingView.setText("" + buddyCount);
    }
}
