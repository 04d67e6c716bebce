/*
 * Empty fragment with no members beyond Fragment's own.
 */
package com.solrabex.ui.common;

import androidx.fragment.app.Fragment;

public class PlayFragment_bak extends Fragment {
}
