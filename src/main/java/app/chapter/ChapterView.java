/*
 * Lets a chapter screen receive a new list of chapters as NameId entries.
 */
package app.chapter;

import java.util.ArrayList;

import app.base2.ScreenView;
import co.valmera.app.data.model.base.NameId;

public interface ChapterView extends ScreenView {
    void onChaptersChanged(ArrayList<NameId> chapters);
}
