/*
 * Chooses one ViewNode from a list of candidates relative to an anchor node. A swappable
 * PlacementStrategy, DefaultPlacementStrategy at first, makes both the choice and the bounds.
 * selectBest can measure against the anchor or its child, and hands the strategy null when no
 * anchor is set.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public class AnchorPositioner {

    public int index;
    public ViewNode anchor;

    public boolean enabled = false;

    public PlacementStrategy strategy = new DefaultPlacementStrategy();

    public AnchorPositioner(int index, ViewNode anchor) {
        this.index = index;
        this.anchor = anchor;
    }

    public ViewNode selectBest(List<ViewNode> candidates, boolean useChild) {
        ViewNode resolved = resolveAnchor(useChild);
        return strategy.select(candidates, resolved);
    }

    public ViewNode resolveAnchor(boolean useChild) {
        if (anchor == null) return null;
        if (useChild) {
            return anchor.getChild();
        }
        return anchor;
    }

    public int getIndex() { return index; }

    /**
     * Bounds always use the anchor itself, never its child, whatever selectBest was given.
     */
    public Rect computeBounds(ViewNode node) {
        return strategy.bounds(node, anchor);
    }

    public void setStrategy(PlacementStrategy s) {
        this.strategy = s;
    }
}
