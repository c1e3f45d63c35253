/*
 * Plays a looping, scaled demonstration of adding a home-screen widget. A hand image long-presses
 * the screen, a chooser slides up, the hand picks a weather thumbnail and drags it into place,
 * then everything fades and the demo starts again. onCreate sizes the phone frame from the display
 * height and stores the scale in fields that StartAnimation reads for every position.
 * StartAnimation lays out each view and builds every stage as a fresh Animation object, linking
 * the stages through listeners so each stage's end starts the next. The last stage calls
 * StartAnimation again, and the replay button calls it after stopping the ripple.
 */
package com.quavenix.climateanimatedweatherwidget;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavenix.climateweatherwidget.R;

public class DemoAddWidgetActivity extends Activity
{
    /**
     * Pixels per design unit. Every position and size in the demo is given in a 490 by 970 design
     * space and multiplied by this value.
     */
    float scalingfactor;
    int phoneimagewidth;
    int phoneimageheight;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen_userdemo_addwidget);

        int StatusBarHeight = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the status bar
        // height then stays 0 and the full display height is used.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                StatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        phoneimageheight = metrics.heightPixels - StatusBarHeight;
        // Height sets the scale, and width follows it to keep the 490:970 ratio. For a 1920 px
        // display with a 63 px status bar, 1857 / 970 ≈ 1.914, and the width becomes (int)(490 ×
        // 1.914) = 938.
        scalingfactor = phoneimageheight / 970f;
        phoneimagewidth = (int) (490f * scalingfactor);

        LinearLayout.LayoutParams currentlayout = new LinearLayout.LayoutParams(phoneimagewidth, phoneimageheight);
	RelativeLayout phoneholder = (RelativeLayout) findViewById(R.id.phoneholder);
        phoneholder.setLayoutParams(currentlayout);
        
        // StartAnimation reads scalingfactor, so it has to run after the fields above are set.
        StartAnimation();
        
        Button replay = (Button) findViewById(R.id.replay);
        
        // Replay rebuilds every animation and starts from the first step. Starting an animation on
        // a view replaces the one it was running. The ripple is the one view that StartAnimation
        // does not restart, so its running step is stopped without going on to the next.
        replay.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ImageView ripple = (ImageView) findViewById(R.id.ripple);
			if (ripple.getAnimation() != null) {
				ripple.getAnimation().setAnimationListener(null);
				ripple.clearAnimation();
			}
			StartAnimation();
		}
    	});
    }
    
    /**
     * Each call lays out every view again and builds a new set of animations. Starting an
     * animation on a view replaces what that view was running, which lets both replay and the loop
     * restart mid-sequence. The timings below count from 0 ms at the start of the chain. Listener
     * callbacks land on animation frames, so real times drift slightly.
     */
    void StartAnimation()
    {
	// The final widget rectangle is at design (34, 160), 422 by 267. The ghost outline shares the
	// same params, so it marks the drop target exactly.
	int finalweatherwidget_width = (int) (422f * scalingfactor);
	int finalweatherwidget_height = (int) (267f * scalingfactor);
	int finalweatherwidget_left = (int) (34f * scalingfactor);
	int finalweatherwidget_top = (int) (160f * scalingfactor);
        RelativeLayout.LayoutParams finalweatherwidget_layoutparams = new RelativeLayout.LayoutParams(finalweatherwidget_width, finalweatherwidget_height);
	finalweatherwidget_layoutparams.leftMargin = finalweatherwidget_left;
	finalweatherwidget_layoutparams.topMargin = finalweatherwidget_top;
	
	final ImageView finalweatherwidget = (ImageView) findViewById(R.id.finalweatherwidget);
	finalweatherwidget.setLayoutParams(finalweatherwidget_layoutparams);
	finalweatherwidget.setVisibility(View.INVISIBLE);
	
	final ImageView ghostweatherwidget = (ImageView) findViewById(R.id.ghostweatherwidget);
	ghostweatherwidget.setLayoutParams(finalweatherwidget_layoutparams);
	ghostweatherwidget.setVisibility(View.INVISIBLE);
	
	int handsize = (int) (224f * scalingfactor);
	int handstartleft = (int) (266f * scalingfactor);
	int handstarttop = (int) (250f * scalingfactor);
        RelativeLayout.LayoutParams handlayoutparams = new RelativeLayout.LayoutParams(handsize, handsize);
	handlayoutparams.leftMargin = handstartleft;
	handlayoutparams.topMargin = handstarttop;
	
	final ImageView hand = (ImageView) findViewById(R.id.hand);
	hand.setLayoutParams(handlayoutparams);
	
        // Moves the widget three of its own widths to the right, with Y going from one height down
        // to 0. Fill-after holds it there, so it stays off the frame until the drag stage replaces
        // this animation.
        TranslateAnimation hidefinalwidget = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 3f, TranslateAnimation.RELATIVE_TO_SELF, 3f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
	hidefinalwidget.setDuration(600);
	hidefinalwidget.setFillAfter(true);
	finalweatherwidget.startAnimation(hidefinalwidget);
	finalweatherwidget.setVisibility(View.INVISIBLE);
	
	int MOVEHANDINFROMRIGHTTIME = 1000;
	//start the hand moving in from the side....................................................................
	TranslateAnimation movefrominfromright = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0.2f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
	// The hand starts one of its own widths to the right and a fifth of its height down, and
	// glides to its layout spot over 0–1000 ms. It needs no fill because it ends at zero offset.
	movefrominfromright.setDuration(MOVEHANDINFROMRIGHTTIME);
	hand.startAnimation(movefrominfromright);

	//after the hand has stopped moving, press down on the widget......................................................
	int HANDROTATETIME = 200;
	// Rotates -5 degrees about the hand's bottom-right corner (pivot 1,1 of its own size) to show
	// a press. Fill-after holds the tilt until the next hand animation takes over.
	final RotateAnimation handpressanimation = new RotateAnimation(0f, -5f, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);
	handpressanimation.setDuration(HANDROTATETIME);
	handpressanimation.setFillAfter(true);

	movefrominfromright.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// Chained on the end of the move, so the press runs at about 1000–1200 ms.
			hand.startAnimation(handpressanimation);
		}
});

	// The ripple sits at design (232, 259), 66 square, overlapping the hand's left edge. The
	// dragging ripple reuses the same params, so it starts from the same spot.
	int ripplesize = (int) (66f * scalingfactor);
	int ripplestartleft = (int) (232f * scalingfactor);
	int ripplestarttop = (int) (259f * scalingfactor);
        RelativeLayout.LayoutParams ripplelayoutparams = new RelativeLayout.LayoutParams(ripplesize, ripplesize);
	ripplelayoutparams.leftMargin = ripplestartleft;
	ripplelayoutparams.topMargin = ripplestarttop;
	
	final ImageView ripple = (ImageView) findViewById(R.id.ripple);
	ripple.setLayoutParams(ripplelayoutparams);
	
        final ImageView draggingripple = (ImageView) findViewById(R.id.draggingripple);
	draggingripple.setLayoutParams(ripplelayoutparams);		

	//create and setup the appwidget chooser frame..........................................................................
        int widgetchooser_width = (int) (431f * scalingfactor);
	int widgetchooser_height = (int) (207f * scalingfactor);
	int widgetchooser_left = (int) (29f * scalingfactor);
	// Places the chooser panel at design y 651, in the lower part of the 970-high frame. The
	// thumbnails below are positioned relative to this panel.
	int widgetchooser_top = (int) (651f * scalingfactor);

	RelativeLayout.LayoutParams widgetback_layoutparams = new RelativeLayout.LayoutParams(widgetchooser_width, widgetchooser_height);
	widgetback_layoutparams.leftMargin = widgetchooser_left;
	widgetback_layoutparams.topMargin = widgetchooser_top;
	
	final RelativeLayout widgetchooser = (RelativeLayout) findViewById(R.id.widgetchooser);
	widgetchooser.setLayoutParams(widgetback_layoutparams);
	widgetchooser.setVisibility(View.INVISIBLE);

	int chooseweatherwidget_width = (int) (278f * scalingfactor);
	int chooseweatherwidget_height = (int) (176f * scalingfactor);
	int chooseweatherwidget_left = (int) (12f * scalingfactor);
	int chooseweatherwidget_top = (int) (16f * scalingfactor);

	RelativeLayout.LayoutParams chooseweatherwidget_layoutparams = new RelativeLayout.LayoutParams(chooseweatherwidget_width, chooseweatherwidget_height);
	chooseweatherwidget_layoutparams.leftMargin = chooseweatherwidget_left;
	chooseweatherwidget_layoutparams.topMargin = chooseweatherwidget_top;

	ImageView chooseweatherwidget = (ImageView) findViewById(R.id.chooseweatherwidget);
	chooseweatherwidget.setLayoutParams(chooseweatherwidget_layoutparams);		

	int chooseclockwidget_width = (int) (128f * scalingfactor);
	int chooseclockwidget_height = (int) (128f * scalingfactor);
	int chooseclockwidget_left = (int) (303f * scalingfactor);
	int chooseclockwidget_top = (int) (43f * scalingfactor);

	RelativeLayout.LayoutParams chooseclockwidget_layoutparams = new RelativeLayout.LayoutParams(chooseclockwidget_width, chooseclockwidget_height);
	chooseclockwidget_layoutparams.leftMargin = chooseclockwidget_left;
	chooseclockwidget_layoutparams.topMargin = chooseclockwidget_top;

	ImageView chooseclockwidget = (ImageView) findViewById(R.id.chooseclockwidget);
	chooseclockwidget.setLayoutParams(chooseclockwidget_layoutparams);		

	//after the hand has finished pressing, scale up the ripple and fade it out - also, and after a short delay, lift the hand up.
	//ripple
	final AnimationSet longpress = new AnimationSet(true);
	// The 600 ms offset on the set delays both ripple parts. After the press ends at about 1200
	// ms, the ripple grows to 2.5× about its centre and fades out over about 1800–2600 ms.
	int LONGPRESSOFFSET = 600;
	longpress.setStartOffset(LONGPRESSOFFSET);
	longpress.setFillAfter(true);
	int RIPPLETIME = 800;
	ScaleAnimation ripplescale = new ScaleAnimation(1f, 2.5f, 1f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	ripplescale.setDuration(RIPPLETIME);
	longpress.addAnimation(ripplescale);
	
	AlphaAnimation ripplefade = new AlphaAnimation(1f, 0f);
	ripplefade.setDuration(RIPPLETIME);
	longpress.addAnimation(ripplefade);

	//hand
	final RotateAnimation handliftanimation = new RotateAnimation(-5f, 0f, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);
	handliftanimation.setDuration(HANDROTATETIME);
	// Fill-before holds the -5 degree pressed tilt through the 600 ms offset, so the hand stays
	// pressed until it lifts at about 1800–2000 ms.
	handliftanimation.setFillBefore(true);
	handliftanimation.setFillAfter(true);	
	handliftanimation.setStartOffset(LONGPRESSOFFSET);

	//setup a move from bottom animation for the widget chooser.................................................................
	int MOVEINFROMBOTTOMTIME = 400;
	final RelativeLayout widgetchooserholder = (RelativeLayout) findViewById(R.id.widgetchooserholder);
	// Slides the chooser holder up from one of its own heights below. The 800 ms offset places
	// this at about 2000–2400 ms, after the hand lift, and fill-after keeps the chooser in view.
	final TranslateAnimation movefrominfrombottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
	movefrominfrombottom.setDuration(MOVEINFROMBOTTOMTIME);
	movefrominfrombottom.setStartOffset(800);
	movefrominfrombottom.setFillAfter(true);

	handpressanimation.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {

			//show the ripple and the widget chooser and start the scaling animation on the ripple..........................
			ripple.setVisibility(View.VISIBLE);
			widgetchooser.setVisibility(View.VISIBLE);
			ripple.startAnimation(longpress);

			hand.startAnimation(handliftanimation);
			widgetchooserholder.startAnimation(movefrominfrombottom);
		}
});

	//second stage of the demo - move hand over to highlighted widget thumbnail then move back up to the center of screen 
	final AnimationSet handclickonwidget = new AnimationSet(true);
	handclickonwidget.setFillBefore(true);
	handclickonwidget.setFillAfter(true);
	int MOVEHANDDOWNTOCHOOSERTIME = 1000;
	RotateAnimation handpresschooseranimation = new RotateAnimation(0f, -5f, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);
	handpresschooseranimation.setDuration(HANDROTATETIME);
	// The press offset equals the move time, so the tilt starts only once the hand has reached the
	// chooser.
	handpresschooseranimation.setStartOffset(MOVEHANDDOWNTOCHOOSERTIME);
	handpresschooseranimation.setFillAfter(true);
	handclickonwidget.addAnimation(handpresschooseranimation);

	//move down to the list of widgets
	TranslateAnimation movedowntochooser = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (int) (-75f * scalingfactor), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (int) (461f * scalingfactor));
	movedowntochooser.setDuration(MOVEHANDDOWNTOCHOOSERTIME);
	movedowntochooser.setFillAfter(true);
	handclickonwidget.addAnimation(movedowntochooser);
		
	longpress.setAnimationListener(new Animation.AnimationListener() {
			
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
	public void onAnimationEnd(Animation animation) {

		// The hand-click stage starts when the ripple finishes, at about 2600 ms. The hand moves
		// over 2600–3600 ms and presses over 3600–3800 ms.
		hand.startAnimation(handclickonwidget);
	}
	});
	

        //now we drag the weather widget to the final location.............................................................
	final AnimationSet draghandback = new AnimationSet(true);
	draghandback.setFillBefore(true);
	draghandback.setFillAfter(true);

	//move back with rotation..........................................................
	RotateAnimation movebackwithrotationanimation = new RotateAnimation(-5f, -5f, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);
	movebackwithrotationanimation.setDuration(2000);
	movebackwithrotationanimation.setFillBefore(true);
	movebackwithrotationanimation.setFillAfter(true);
	draghandback.addAnimation(movebackwithrotationanimation);

	//hand..........................................................................
	TranslateAnimation dragginghand = new TranslateAnimation(Animation.ABSOLUTE, (int) (-75f * scalingfactor), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (int) (461f * scalingfactor), Animation.ABSOLUTE, 0f);
	int DRAGGINGTIME = MOVEHANDDOWNTOCHOOSERTIME * 2;
	dragginghand.setDuration(DRAGGINGTIME);
	dragginghand.setFillBefore(true);
	dragginghand.setFillAfter(true);
	dragginghand.setStartOffset(LONGPRESSOFFSET);
	draghandback.addAnimation(dragginghand);

	// The dragging ripple has the ripple's layout params, so these same deltas make it follow the
	// hand.
	final TranslateAnimation dragrippleback = new TranslateAnimation(Animation.ABSOLUTE, (int) (-75f * scalingfactor), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (int) (461f * scalingfactor), Animation.ABSOLUTE, 0f);
	dragrippleback.setDuration(DRAGGINGTIME);
	dragrippleback.setFillBefore(true);
	dragrippleback.setFillAfter(true);
	dragrippleback.setStartOffset(LONGPRESSOFFSET);

	//move the widgetchooser back down out of view
	int MOVEOUTFROMTOPTIME = 500;
	// Slides the chooser holder down by its own height, out of the frame, over about 4400–4900 ms.
	final TranslateAnimation movebacktobottom = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
	movebacktobottom.setDuration(MOVEOUTFROMTOPTIME);
	movebacktobottom.setStartOffset(LONGPRESSOFFSET);
	movebacktobottom.setFillAfter(true);
		
	//animation set for the dragged widget
	final AnimationSet draggingwidgetset = new AnimationSet(true);
	draggingwidgetset.setStartOffset(LONGPRESSOFFSET);
	draggingwidgetset.setFillAfter(true);

	//scale
	ScaleAnimation scale = new ScaleAnimation(0.8f, 0.8f, 0.8f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	scale.setDuration(DRAGGINGTIME);
	scale.setFillAfter(true);
	draggingwidgetset.addAnimation(scale);

	//drag
	TranslateAnimation slidewidgetfrombottom = new TranslateAnimation(Animation.ABSOLUTE, (int) (-75f * scalingfactor), Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, (int) (461f * scalingfactor), Animation.ABSOLUTE, 0f);
	// Runs from the chooser offset to zero, starting the widget at design (-41, 621), so it
	// travels with the hand into its final rectangle.
	slidewidgetfrombottom.setDuration(DRAGGINGTIME);
	draggingwidgetset.addAnimation(slidewidgetfrombottom);

	//fade in the ghost widget and phone with grid......................................................................
	final ImageView phonewithgrid = (ImageView) findViewById(R.id.phonewithgrid);
	final AlphaAnimation phonewithgridfadein = new AlphaAnimation(0f, 1f);
	phonewithgridfadein.setDuration(200);
	phonewithgridfadein.setFillAfter(true);
	phonewithgridfadein.setStartOffset(LONGPRESSOFFSET);
	
	final AlphaAnimation ghostfadein = new AlphaAnimation(0f, 1f);
	ghostfadein.setDuration(200);
	ghostfadein.setFillAfter(true);
	// The offset is 0.85 × 2000 = 1700 ms, so the drop-target outline fades in over about
	// 5500–5700 ms, late in a drag that ends at about 6400 ms.
	ghostfadein.setStartOffset((int) (DRAGGINGTIME * 0.85f));

	//show the hand dragging over to the end position and start the animation
	handclickonwidget.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
	public void onAnimationEnd(Animation animation) {
		// Each view is made visible here, since an invisible view draws nothing even while
		// animated. This stage starts at about 3800 ms.
		draggingripple.setVisibility(View.VISIBLE);
		hand.startAnimation(draghandback);
		draggingripple.startAnimation(dragrippleback);
		widgetchooserholder.startAnimation(movebacktobottom);
		finalweatherwidget.setVisibility(View.VISIBLE);
		finalweatherwidget.startAnimation(draggingwidgetset);
		ghostweatherwidget.setVisibility(View.VISIBLE);
		ghostweatherwidget.startAnimation(ghostfadein);
		phonewithgrid.setVisibility(View.VISIBLE);		
		phonewithgrid.startAnimation(phonewithgridfadein);
	}
	});

	//widget has been dropped - lift the hand up and bring the widget back to it's rightful size.

	//ripple
	final AnimationSet dropfadeoutripple = new AnimationSet(true);
	dropfadeoutripple.setFillAfter(true);
	ScaleAnimation dropripplescale = new ScaleAnimation(1f, 2.5f, 1f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	dropripplescale.setDuration(RIPPLETIME);
	dropfadeoutripple.addAnimation(dropripplescale);
	AlphaAnimation dropripplefade = new AlphaAnimation(1f, 0f);
	dropripplefade.setDuration(RIPPLETIME);
	dropfadeoutripple.addAnimation(dropripplefade);

	//hand
	final RotateAnimation handdropliftanimation = new RotateAnimation(-5f, 0f, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 1f);
	handdropliftanimation.setDuration(HANDROTATETIME);
	handdropliftanimation.setFillBefore(true);
	handdropliftanimation.setFillAfter(true);

	//widget
	final ScaleAnimation dropwidgetscale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	dropwidgetscale.setDuration(300);
	dropwidgetscale.setStartOffset(1);
	dropwidgetscale.setFillAfter(true);

	//phone grid and ghost widget fade out
	final AlphaAnimation phonewithgridfadeout = new AlphaAnimation(1f, 0f);
	phonewithgridfadeout.setDuration(200);
	phonewithgridfadeout.setFillAfter(true);
	
	final AlphaAnimation ghostfadeout = new AlphaAnimation(1f, 0f);
	ghostfadeout.setDuration(200);
	ghostfadeout.setFillAfter(true);

	draghandback.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
	public void onAnimationEnd(Animation animation) {
		// The drop stage runs at about 6400 ms. The dragging ripple spreads and fades like the
		// first ripple, the hand lifts, the widget grows from 0.8 to full size over 300 ms, and
		// the grid and ghost fade out over 200 ms.
		draggingripple.startAnimation(dropfadeoutripple);
		hand.startAnimation(handdropliftanimation);
		finalweatherwidget.startAnimation(dropwidgetscale);
		ghostweatherwidget.setVisibility(View.INVISIBLE);
		
		phonewithgrid.startAnimation(phonewithgridfadeout);		
		ghostweatherwidget.startAnimation(ghostfadeout);
	}
	});
	
	// The widget and the hand share this fade. Without fill-after, both return to full opacity
	// when it ends, just before StartAnimation hides the widget again.
	final AlphaAnimation fadeoutanimation = new AlphaAnimation(1f, 0f);
	fadeoutanimation.setStartOffset(1000);
	fadeoutanimation.setDuration(1000);
	dropwidgetscale.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
	public void onAnimationEnd(Animation animation) {
		// Starts once the widget reaches full size, at about 6700 ms, waits 1000 ms and then fades
		// until about 8700 ms.
		finalweatherwidget.startAnimation(fadeoutanimation);
		hand.startAnimation(fadeoutanimation);
	}
	});
	
	fadeoutanimation.setAnimationListener(new Animation.AnimationListener() {
		
		@Override
		public void onAnimationRepeat(Animation animation) {	
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
	public void onAnimationEnd(Animation animation) {
		// Restarts the whole demo, so it loops for as long as the chain keeps running.
		StartAnimation();
	}
	});
    }
}
