package app.callback;

/** Told when the user confirms the pick of a selection list. */
public interface SelectionCallback {
    void onConfirm();
}
