/*
 * Presenter contract for loading and deleting the fee structures of a caretaker tutor.
 */
package app.fee;

import app.base2.BaseView;

public interface FeeStructureMvpPresenter<V extends FeeStructureView> extends BaseView<V> {
    void loadStructures(int caretakerTutorId);

    void deleteStructure(int structureId, int caretakerTutorId);
}
