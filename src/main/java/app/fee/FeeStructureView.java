package app.fee;

import app.base2.ScreenView;
import co.valmera.app.data.model.payments.structure.FeeStructureModel;

/**
 * Screen of the fee structures list: the loaded structures, a failed load, and a deleted row.
 */
public interface FeeStructureView extends ScreenView {
    void showStructures(FeeStructureModel response);

    void showLoadError();

    void removeStructure(int structureId);
}
