package base;

/** An activity whose pager tells its pages which page was selected (its title and gender). */
public interface PagerHost {

    interface OnPageSelectedListener {
        void onPageSelected(String title, String gender);
    }

    void setOnPageSelectedListener(OnPageSelectedListener listener);
}
