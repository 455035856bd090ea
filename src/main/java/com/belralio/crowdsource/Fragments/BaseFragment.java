/*
 * Empty abstract Fragment subclass that declares no members of its own.
 */
package com.belralio.crowdsource.Fragments;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

}
