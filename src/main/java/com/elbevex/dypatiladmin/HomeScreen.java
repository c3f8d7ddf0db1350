/*
 * An empty support-library Fragment with no layout or behaviour of its own.
 */
package com.elbevex.dypatiladmin;

import android.support.v4.app.Fragment;

public class HomeScreen extends Fragment {

}
