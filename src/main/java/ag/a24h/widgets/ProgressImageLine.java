/*
 * Draws a segmented progress strip with one segment per 4:3 image of a program. It fills the
 * segments up to the current position and advances a slideshow in a supplied ImageView as segment
 * ends are crossed. setProgram must be called first; until then onDraw draws nothing. setLatPos
 * supplies the position, and onDraw converts it to scaled pixels and compares it with each
 * segment's end. drawImage then loads the next image with Glide, and the counters drawImageIndex,
 * indexImage, lastLength and nLastPoss are shared between onDraw and drawImage.
 */
package ag.a24h.widgets;

import ag.a24h.api.models.Program;
import ag.a24h.api.models.system.Image;
import ag.common.tools.GlobalVar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ProgressImageLine extends View {
    private static final String TAG = "ProgressImageLine";
    private Paint paint;
    private Paint paintActive;
    /**
     * Playback position in raw units, where each image owns 200 units; it is -1 until set, and
     * drawImage resets it to 0 when the slideshow wraps back to the first image.
     */
    private int nLastPoss=-1;

    private Program nCurrentProduct;


    private Image[] images;

    private ImageView mMainImage;
    /**
     * Counts the image advances requested by onDraw; drawImage compares it with indexImage to skip
     * a repeated request.
     */
    private long drawImageIndex =0;
    /**
     * Last position, in scaled pixels, that onDraw acted on, so that each crossing of a segment
     * end advances the image only once.
     */
    private long lastLength;

    public ProgressImageLine(Context context) {
        super(context);
        init();
    }


    public ProgressImageLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public ProgressImageLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



        private void init() {
            paint = new Paint();
            paint.setColor(Color.parseColor("#77ebebeb"));
            paint.setStyle(Paint.Style.FILL);

            Paint paint3 = new Paint();
            paint3.setColor(Color.parseColor("#dd888888"));

            paintActive = new Paint();
            paintActive.setColor(Color.parseColor("#eeeeee"));
            paintActive.setStyle(Paint.Style.FILL);


            Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(Color.parseColor("#eeeeee"));

        }
    public void setProgram(Program nCurrentProduct, ImageView mMainImage) {
        this.nCurrentProduct = nCurrentProduct;
        this.mMainImage=mMainImage;
        images=nCurrentProduct.getImages("4:3");
    }

    /**
     * Index of the image on screen; starting at -1 makes the first drawImage call show image 0.
     */
    private int indexImage=-1;

    public void setLatPos(int nLastPoss) {
        this.nLastPoss=nLastPoss;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if(nCurrentProduct==null)
            return;
        int dp5Val= GlobalVar.scaleVal(10);
        int sizeMainLine=380;
        int nImageCount=images.length;
        if(nImageCount==0)
            return;
        int indWidht=sizeMainLine/nImageCount;
        int indHeightBackgr=GlobalVar.scaleVal(4);

        int indWidhtSmall=GlobalVar.scaleVal(2);

        // The gap after each segment is a tenth of the segment width, scaled, but never smaller
        // than scaleVal(2); with 4 images, scaleVal(9) is compared with scaleVal(2).
        int indWidhtSmall1=indWidht/10;
        indWidhtSmall1=GlobalVar.scaleVal(indWidhtSmall1);
        if(indWidhtSmall1<indWidhtSmall)
            indWidhtSmall1=indWidhtSmall;
        indWidhtSmall=indWidhtSmall1;
        // Each segment spans 200 units of nLastPoss. With 4 images, indWidht=95 and countSec=800,
        // so nLastPoss=400 gives Pos=scaleVal(190).
        int countSec=nImageCount*2*100;


        int Pos= GlobalVar.scaleVal((nLastPoss*sizeMainLine)/countSec);


        for(int i=0;i<images.length;i++) {
            // Segment i covers the scaled range from i*indWidht up to the next segment's start
            // minus the gap, and every bar is drawn shifted right by dp5Val.
            long stratX = GlobalVar.scaleVal(i * indWidht);
            long endX = GlobalVar.scaleVal((i + 1) * indWidht) - indWidhtSmall;
            if(endX<Pos){
                canvas.drawRect(stratX+dp5Val, -1, endX + dp5Val + 1, indHeightBackgr + 2, paintActive);
                // A segment end passed over since the last position change also advances the image.
                if(lastLength<endX){
                    drawImageIndex++;
                    drawImage();
                    // Once the last segment is passed, lastLength jumps to Pos, so no segment
                    // counts as newly passed again until the position changes.
                    if(i==images.length-1)
                        lastLength=Pos;
                }
            } else {
                canvas.drawRect(stratX+dp5Val, -1, endX+dp5Val+1, indHeightBackgr + 2, paint);
                // Only the first unfinished segment sees a new Pos here, because lastLength is
                // updated at once; the image advances only when Pos lands exactly on that
                // segment's end.
                if(lastLength!=Pos){
                    lastLength=Pos;
                    if(endX==Pos)
                    {
                        drawImageIndex++;
                        drawImage();
                    }
                }
                // The segment that contains Pos, counting its gap, is filled from its start up to
                // Pos.
                if (stratX < Pos&&(endX+indWidhtSmall)>Pos){
                    canvas.drawRect(stratX+dp5Val, -1, Pos+dp5Val, indHeightBackgr+2, paintActive);
                }
            }
        }
    }


    public void drawImage() {
        // Skips the load when the advance counter equals the index already on screen.
        if(drawImageIndex==indexImage)
            return;
        if(images==null||images.length==0)
            return;
        indexImage++;

        // Wraps past the last image; with 4 images, index 3 becomes 0, which also restarts the
        // progress at 0.
        indexImage=indexImage%images.length;
        if(indexImage==0)
            nLastPoss=0;
        // Requests the image at a scaled 400 by 300 size, matching the 4:3 ratio chosen in
        // setProgram.
        String url=images[indexImage].src+"?w="+GlobalVar.scaleVal(400)+"&h="+GlobalVar.scaleVal(300)+"&resize=true";

        Glide.with(getContext()).load(url).into(mMainImage);
    }

    private boolean isBurLoad=false;

}
