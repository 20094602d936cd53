/*
 * Holds the anchor a RecyclerView layout works from: an adapter position, the pixel coordinate
 * where that item goes, and whether layout grows from the end. reset marks all of it unset.
 * assignCoordinate pins the coordinate to the padded start or end edge. assignFromView takes the
 * coordinate from an existing child view and corrects it when the layout has shrunk.
 * orientationHelper must be set before either assign method is called.
 */
package unnamed;

import android.view.View;
import androidx.recyclerview.widget.OrientationHelper;

public final class AnchorInfo {
   public OrientationHelper orientationHelper;
   public int position;
   public int coordinate;
   public boolean layoutFromEnd;
   public boolean valid;

   /**
    * Starting from reset gives position -1 and coordinate Integer.MIN_VALUE, which stand for an
    * anchor not yet computed.
    */
   public AnchorInfo() {
      this.reset();
   }

   /**
    * Used when there is no child view to anchor to: the coordinate becomes the padded edge that
    * layout grows away from.
    */
   public final void assignCoordinate() {
      int coordinate;
      if (this.layoutFromEnd) {
         coordinate = this.orientationHelper.getEndAfterPadding();
      } else {
         coordinate = this.orientationHelper.getStartAfterPadding();
      }

      this.coordinate = coordinate;
   }

   public final void assignFromView(View view, int position) {
      OrientationHelper helper = this.orientationHelper;
      // A negative total space change means the layout area shrank since the last layout, which
      // sends control to the correction path below.
      int spaceChange = helper.getTotalSpaceChange();

      if (spaceChange >= 0) {
         if (this.layoutFromEnd) {
            int end = this.orientationHelper.getDecoratedEnd(view);
            OrientationHelper current = this.orientationHelper;
            // When laying out from the end, the change is added to the view's end so the view
            // keeps its place; for example, a decorated end of 500 with a change of 20 gives a
            // coordinate of 520.
            this.coordinate = current.getTotalSpaceChange() + end;
         } else {
            this.coordinate = this.orientationHelper.getDecoratedStart(view);
         }

         this.position = position;
         return;
      }

      // The layout shrank: keep as much of the anchor view visible as before.
      this.position = position;
      if (this.layoutFromEnd) {
         // This is the gap between the view's end and the padded end as it was before the shrink.
         // For example, end-after-padding 800, change -100 and decorated end 850 give 800 + 100 -
         // 850 = 50, so the coordinate becomes 750.
         int previousEndMargin = this.orientationHelper.getEndAfterPadding() - spaceChange - this.orientationHelper.getDecoratedEnd(view);
         this.coordinate = this.orientationHelper.getEndAfterPadding() - previousEndMargin;
         if (previousEndMargin > 0) {
            int childSize = this.orientationHelper.getDecoratedMeasurement(view);
            int estimatedChildStart = this.coordinate - childSize;
            int layoutStart = this.orientationHelper.getStartAfterPadding();
            // This compares the estimated start with the layout start. The layout start is lowered
            // by however far the view already ran past it. A negative result means the view would
            // be cut off at the start.
            int startMargin = estimatedChildStart - (Math.min(this.orientationHelper.getDecoratedStart(view) - layoutStart, 0) + layoutStart);
            if (startMargin < 0) {
               int current = this.coordinate;
               // The coordinate moves toward the end by that overflow, but never by more than the
               // old end gap.
               this.coordinate = Math.min(previousEndMargin, -startMargin) + current;
            }
         }
      } else {
         int childStart = this.orientationHelper.getDecoratedStart(view);
         // This mirrors the end case. The view keeps its start, and the old start gap limits how
         // far it may shift.
         int previousStartMargin = childStart - this.orientationHelper.getStartAfterPadding();
         this.coordinate = childStart;
         if (previousStartMargin > 0) {
            int estimatedChildEnd = this.orientationHelper.getDecoratedMeasurement(view) + childStart;
            int previousEndMargin = this.orientationHelper.getEndAfterPadding() - spaceChange - this.orientationHelper.getDecoratedEnd(view);
            // A previous end margin that was already negative is treated as an allowed overflow,
            // so only new overflow past the end counts.
            int endMargin = this.orientationHelper.getEndAfterPadding() - Math.min(0, previousEndMargin) - estimatedChildEnd;
            if (endMargin < 0) {
               // The coordinate moves back toward the start by the end overflow, capped by the old
               // start gap.
               this.coordinate -= Math.min(previousStartMargin, -endMargin);
            }
         }
      }
   }

   public final void reset() {
      this.position = -1;
      this.coordinate = Integer.MIN_VALUE;
      this.layoutFromEnd = false;
      this.valid = false;
   }

   @Override
   public final String toString() {
      return "AnchorInfo{mPosition=" + this.position + ", mCoordinate=" + this.coordinate + ", mLayoutFromEnd=" + this.layoutFromEnd + ", mValid=" + this.valid + "}";
   }
}
