/*
 * Receives the submitted feedback text and passes it, with the fragment's current Activity, to
 * FeedbackUtils.sendFeedbackEmail.
 */
package app.settings;

public class FeedbackSubmitListener implements FeedbackDialog.FeedbackListener {
    public final SettingsFragment fragment;

    public FeedbackSubmitListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String text) {
        FeedbackUtils.sendFeedbackEmail(fragment.getActivity(), text);
    }
}
