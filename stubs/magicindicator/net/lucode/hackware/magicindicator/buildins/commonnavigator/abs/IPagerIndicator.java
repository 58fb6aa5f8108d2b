// Stand-in for MagicIndicator's IPagerIndicator: a view that marks the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    /** The title view of the selected page, laid out in the same coordinates as the indicator. */
    void onPageSelected(View selectedTitle);
}
