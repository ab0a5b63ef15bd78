/*
 * An empty abstract base over the material BottomSheetDialogFragment; subclasses inherit all its
 * behavior.
 */
package app.ui.dialog.save;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class AppBottomSheetFragment extends BottomSheetDialogFragment {

}
