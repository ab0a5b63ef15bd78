package app.ui.dialog

import androidx.fragment.app.Fragment

/**
 * The plain Fragment that BaseFragment builds on.
 */
open class CommonFragment : Fragment()
