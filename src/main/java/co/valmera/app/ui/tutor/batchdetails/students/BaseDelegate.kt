package co.valmera.app.ui.tutor.batchdetails.students

/** The batch screens' host: a batch-details activity implements OnFragmentInteractionListener. */
interface BaseDelegate {
    interface OnFragmentInteractionListener
}
