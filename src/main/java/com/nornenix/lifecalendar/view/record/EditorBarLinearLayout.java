/*
 * Builds a toolbar of formatting controls and turns each tap into a JavaScript call on one of two
 * web views that host the editable page. Both constructors inflate the toolbar layout; initView
 * then looks up the child views, initData fetches the input method service, and initListener
 * routes every control's click to onClick. The host must hand over the views through initEditor
 * and initXWalkView. On each tap, onClick reads mEditor's visibility: it sends commands to the
 * XWalkView when mEditor is GONE, and otherwise to mEditor, where it also refocuses the page and
 * raises the keyboard. The public setters work in the other direction, bringing buttons, radio
 * groups and the size label in line with formatting reported by the page.
 */
package com.nornenix.lifecalendar.view.record;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornenix.lifecalendar.R;
import com.nornenix.lifecalendar.util.StringUtil;
import com.nornenix.lifecalendar.util.UmengUtil;
import com.nornenix.lifecalendar.util.upgradestat.GroupPackStatis;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xwalk.core.XWalkView;

/**
 * 编辑工具栏类(富文本编辑栏)。
 * 可以设置加粗，倾斜，设置字体颜色，设置字体背景，设置字体大小
 */
public class EditorBarLinearLayout extends RelativeLayout implements View.OnClickListener{

    /**
     * Toolbar icons. For the four style toggles, the view's selected state serves as the on/off
     * indicator: onClick flips it and setIvBold and its siblings set it.
     */
    private ImageView iv_Bold;
    private ImageView iv_Italics;
    private ImageView iv_Underline;
    private ImageView iv_font_size;
    private ImageView iv_font_color;
    private ImageView iv_font_bg_color;
    private ImageView iv_delete_line;
    private ImageView iv_pic;
    /**
     * hsv_editorbar is the whole toolbar strip. The other two are colour pickers that onClick
     * shows one at a time, together with ll_font_size.
     */
    private HorizontalScrollView hsv_editorbar;
    private HorizontalScrollView hsv_font_bg_color;
    private HorizontalScrollView hsv_font_color;
    /**
     * Picking a colour calls check on this group so the tapped swatch stays marked; setFontColor
     * does the same for colours that come from the page.
     */
    private RadioGroup rg_fontcolor;
    private RadioButton rb_fontcolor_red;
    private RadioButton rb_fontcolor_orange;
    private RadioButton rb_fontcolor_green;
    private RadioButton rb_fontcolor_blue;
    /**
     * Bound in initView to R.id.rb_fontcolor_dark_blue, so onClick handles it under that id.
     */
    private RadioButton rb_fontcolor_pink;
    private RadioButton rb_fontcolor_cyan;
    private RadioButton rb_fontcolor_black;
    private RadioGroup rg_fontbgcolor;
    private RadioButton rb_fontbgcolor_red;
    private RadioButton rb_fontbgcolor_orange;
    private RadioButton rb_fontbgcolor_green;
    private RadioButton rb_fontbgcolor_blue;
    private RadioButton rb_fontbgcolor_pink;
    private RadioButton rb_fontbgcolor_cyan;
    private RadioButton rb_fontbgcolor_white;
    private ImageButton iv_font_size_increase;
    private ImageButton iv_font_size_let_up;
    private TextView tv_font_size;
    private LinearLayout ll_font_size;

    /**
     * Each press of the matching button sets its flag to true, whichever way the button toggles.
     * Only the setIv...Selected setters put a flag back to false, so a flag tells the host the
     * button was used, not whether the style is on.
     */
    private boolean ivBoldSelected = false;
    private boolean ivItalicsSelected = false;
    private boolean ivUnderlineSelected = false;
    private boolean ivDeleteLineSelected = false;
    /**
     * Current size in px as onClick steps it. It stays 0 until setFontSize parses a value, so an
     * increase pressed before then yields 2.
     */
    private int fontSize = 0;
    /**
     * Sent by the XWalkView branch when the size label is tapped; the WebView branch writes 16 as
     * a literal instead.
     */
    private int defaultFontSize=16;
    private InputMethodManager mInputManager;
    private Context mContext;
    private View view;
    private GroupPackStatis groupPackStatis=new GroupPackStatis();

    /**
     * Each tap sends its command to one of these two, chosen by mEditor's visibility. mEditor is
     * read on every tap, so initEditor has to run before the first click.
     */
    private WebView mEditor;
    private XWalkView mXWalkView;

    /**
     * Constructor used for layout inflation. Inflating with a null root drops the layout root's
     * own layout params, so explicit MATCH_PARENT params are supplied when adding the view. The
     * three init calls must keep this order, because initListener attaches to views that initView
     * finds.
     */
    public EditorBarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.editorbar_layout, null);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        view.setBackgroundColor(Color.TRANSPARENT);
        addView(view, params);
        this.initView();
        this.initData();
        this.initListener();
    }

    /**
     * Constructor for creation from code; it performs the same steps as the attribute constructor.
     */
    public EditorBarLinearLayout(Context context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.editorbar_layout, null);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        view.setBackgroundColor(Color.TRANSPARENT);
        addView(view, params);
        this.initView();
        this.initData();
        this.initListener();
    }

    /**
     * Looks up every control in the inflated child view. Later methods dereference these fields
     * directly, so each id must exist in editorbar_layout.
     */
    private void initView(){
        iv_Bold = (ImageView) view.findViewById(R.id.iv_Bold);
        iv_Italics = (ImageView) view.findViewById(R.id.iv_Italics);
        iv_Underline = (ImageView) view.findViewById(R.id.iv_Underline);
        iv_delete_line =(ImageView) view.findViewById(R.id.iv_delete_line);
        iv_font_size = (ImageView)view.findViewById(R.id.iv_font_size);
        iv_font_color = (ImageView)view.findViewById(R.id.iv_font_color);
        iv_font_bg_color = (ImageView)view.findViewById(R.id.iv_font_bg_color);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        hsv_editorbar = (HorizontalScrollView)view.findViewById(R.id.hsv_editorbar);
        hsv_font_bg_color =  (HorizontalScrollView)view.findViewById(R.id.hsv_font_bg_color);
        hsv_font_color = (HorizontalScrollView)view.findViewById(R.id.hsv_font_color);
        rg_fontcolor = (RadioGroup)view.findViewById(R.id.rg_fontcolor);
        rb_fontcolor_red = (RadioButton)view.findViewById(R.id.rb_fontcolor_red);
        rb_fontcolor_orange = (RadioButton)view.findViewById(R.id.rb_fontcolor_orange);
        rb_fontcolor_green = (RadioButton)view.findViewById(R.id.rb_fontcolor_green);
        rb_fontcolor_blue = (RadioButton)view.findViewById(R.id.rb_fontcolor_blue);
        rb_fontcolor_pink = (RadioButton)view.findViewById(R.id.rb_fontcolor_dark_blue);
        rb_fontcolor_cyan = (RadioButton)view.findViewById(R.id.rb_fontcolor_cyan);
        rb_fontcolor_black = (RadioButton)view.findViewById(R.id.rb_fontcolor_black);

        rg_fontbgcolor =(RadioGroup)view.findViewById(R.id.rg_fontbgcolor);
        rb_fontbgcolor_red = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_red);
        rb_fontbgcolor_orange = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_orange);
        rb_fontbgcolor_green = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_green);
        rb_fontbgcolor_blue = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_blue);
        rb_fontbgcolor_pink = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_dark_blue);
        rb_fontbgcolor_cyan = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_cyan);
        rb_fontbgcolor_white = (RadioButton)view.findViewById(R.id.rb_fontbgcolor_white);
        iv_font_size_increase =(ImageButton)view.findViewById(R.id.iv_font_size_increase);
        iv_font_size_let_up = (ImageButton)view.findViewById(R.id.iv_font_size_let_up);
        tv_font_size = (TextView)view.findViewById(R.id.tv_font_size);
        ll_font_size = (LinearLayout)view.findViewById(R.id.ll_font_size);
        // Clears this container's own background as well as the inflated child's, so only the
        // controls draw.
        setBackgroundColor(Color.TRANSPARENT);


    }
    private void initData(){
        // Kept for webViewFocusAndShowInput, which uses it to force the soft keyboard onto
        // mEditor.
        mInputManager = (InputMethodManager)mContext.getSystemService(
                Context.INPUT_METHOD_SERVICE
        );
    }

    /**
     * Must be called before the first tap, since onClick reads this view's visibility to choose
     * the target.
     */
    public void initEditor(WebView mEditor) {
        this.mEditor = mEditor;
    }

    /**
     * Needed only when mEditor is GONE, because that branch sends every command through this
     * view's load.
     */
    public void initXWalkView(XWalkView xwalkview){
        this.mXWalkView = xwalkview;
    }

    /**
     * The eight toolbar icons are registered through UmengUtil.setViewOnClick, while the swatches,
     * size buttons and size label take this listener directly. All of them end in onClick.
     */
    private void initListener(){
        UmengUtil.setViewOnClick(mContext, iv_Bold, this);
        UmengUtil.setViewOnClick(mContext, iv_Italics, this);
        UmengUtil.setViewOnClick(mContext, iv_Underline, this);
        UmengUtil.setViewOnClick(mContext, iv_delete_line, this);
        UmengUtil.setViewOnClick(mContext, iv_font_size, this);
        UmengUtil.setViewOnClick(mContext, iv_font_color, this);
        UmengUtil.setViewOnClick(mContext, iv_font_bg_color, this);
        UmengUtil.setViewOnClick(mContext, iv_pic, this);
        rb_fontcolor_red.setOnClickListener(this);
        rb_fontcolor_orange.setOnClickListener(this);
        rb_fontcolor_green.setOnClickListener(this);
        rb_fontcolor_blue.setOnClickListener(this);
        rb_fontcolor_pink.setOnClickListener(this);
        rb_fontcolor_cyan.setOnClickListener(this);
        rb_fontcolor_black.setOnClickListener(this);
        rb_fontbgcolor_red.setOnClickListener(this);
        rb_fontbgcolor_orange.setOnClickListener(this);
        rb_fontbgcolor_green.setOnClickListener(this);
        rb_fontbgcolor_blue.setOnClickListener(this);
        rb_fontbgcolor_pink.setOnClickListener(this);
        rb_fontbgcolor_cyan.setOnClickListener(this);
        rb_fontbgcolor_white.setOnClickListener(this);
        iv_font_size_increase.setOnClickListener(this);
        iv_font_size_let_up.setOnClickListener(this);
        tv_font_size.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id in one of two switches with the same shape. When mEditor
     * is GONE, each command goes through mXWalkView.load; otherwise it goes through
     * mEditor.loadUrl, usually followed by webViewFocusAndShowInput. Colour taps also update the
     * preview icon and radio group, and the panel icons toggle which picker is showing.
     */
    @Override
    public void onClick(View v) {

        // mEditor's visibility is the only thing that selects the editor, so hiding or showing it
        // changes where the next tap goes.
        if (mEditor.getVisibility() == View.GONE) {
            switch (v.getId()) {
                case R.id.rb_fontcolor_black:
                    // The preview icon gets a solid background in the picked colour, and check
                    // keeps the tapped swatch marked in its group.
                    iv_font_color.setBackgroundColor(Color.parseColor("#000000"));
                    // Commands go out as javascript: URLs that call functions defined by the
                    // loaded page.
                    mXWalkView.load("javascript:OnForecolor('#000000')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_red:
                    iv_font_color.setBackgroundColor(Color.parseColor("#EF2020"));
                    mXWalkView.load("javascript:OnForecolor('#EF2020')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_orange:
                    iv_font_color.setBackgroundColor(Color.parseColor("#F27011"));
                    mXWalkView.load("javascript:OnForecolor('#F27011')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_green:
                    iv_font_color.setBackgroundColor(Color.parseColor("#21EF8B"));
                    mXWalkView.load("javascript:OnForecolor('#21EF8B')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_blue:
                    iv_font_color.setBackgroundColor(Color.parseColor("#2E9BEE"));
                    mXWalkView.load("javascript:OnForecolor('#2E9BEE')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_dark_blue:
                    iv_font_color.setBackgroundColor(Color.parseColor("#EF20B8"));
                    mXWalkView.load("javascript:OnForecolor('#EF20B8')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_cyan:
                    iv_font_color.setBackgroundColor(Color.parseColor("#08B5E9"));
                    mXWalkView.load("javascript:OnForecolor('#08B5E9')", null);
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_white:
                    // The background preview uses one drawable per colour rather than a colour
                    // fill, so a new background swatch needs a matching drawable.
                    iv_font_bg_color.setImageResource(R.drawable.radio_white_normal);
                    mXWalkView.load("javascript:OnBackcolor('#FFFFFF')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_red:
                    iv_font_bg_color.setImageResource(R.drawable.radio_red_normal);
                    mXWalkView.load("javascript:OnBackcolor('#EF2020')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_orange:
                    iv_font_bg_color.setImageResource(R.drawable.radio_yellow_normal);
                    mXWalkView.load("javascript:OnBackcolor('#F27011')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_green:
                    iv_font_bg_color.setImageResource(R.drawable.radio_green_normal);
                    mXWalkView.load("javascript:OnBackcolor('#21EF8B')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_blue:
                    iv_font_bg_color.setImageResource(R.drawable.radio_blue_normal);
                    mXWalkView.load("javascript:OnBackcolor('#2E9BEE')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_dark_blue:
                    iv_font_bg_color.setImageResource(R.drawable.radio_dark_blue_normal);
                    mXWalkView.load("javascript:OnBackcolor('#EF20B8')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_cyan:
                    iv_font_bg_color.setImageResource(R.drawable.radio_cyan_normal);
                    mXWalkView.load("javascript:OnBackcolor('#08B5E9')", null);
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.tv_font_size:
                        // Only the label and the page are reset to 16. The fontSize field keeps
                        // its value, so the next step starts from the earlier size.
                        tv_font_size.setText("16");
                    mXWalkView.load("javascript:OnFontsize('" + defaultFontSize + "px')", null);
                    break;
                case R.id.iv_font_size_increase:
                    // In this branch both paths add 2 while the size is below 36, so starting from
                    // 16 the presses give 18, 20 and so on up to 36, then stop. An odd start such
                    // as 35 becomes 37.
                    if (fontSize <36) {

                        if (fontSize >= 20) {
                            fontSize+=2;
                        }else{
                            fontSize+=2;
                        }
                        if (fontSize==36){
                            fontSize = 36;
                        }
                    }
                    // The label and the page are updated even when the limit blocked the step, so
                    // pressing at 36 sends 36px again.
                    tv_font_size.setText("" + fontSize);
                    mXWalkView.load("javascript:OnFontsize('" + fontSize + "px')", null);
                    break;
                case R.id.iv_font_size_let_up:

                        // Lowers the size by 2 while it is above 10, for example 14, 12, 10, and
                        // then stops. A start of 11 gives 9.
                        if (fontSize > 10) {
                            if (fontSize >= 20) {
                                fontSize-=2;
                            }else {
                                fontSize-=2;
                            }
                            if (fontSize==10)
                                fontSize = 10;
                        }
                    tv_font_size.setText("" + fontSize);
                    mXWalkView.load("javascript:OnFontsize('" + fontSize + "px')", null);
                    break;
                case R.id.iv_Bold:
                    // The command goes to the page first, then the icon is flipped without reading
                    // the page's state. setIvBold lets the host set the icon from what the page
                    // reports.
                    mXWalkView.load("javascript:OnBold()", null);
                    if (iv_Bold.isSelected()) {
                        iv_Bold.setSelected(false);
                    } else {
                        iv_Bold.setSelected(true);

                    }
                    ivBoldSelected = true;
                    break;
                case R.id.iv_Italics:
                    mXWalkView.load("javascript:OnItalic()", null);
                    if (iv_Italics.isSelected()) {
                        iv_Italics.setSelected(false);
                    } else {
                        iv_Italics.setSelected(true);
                    }
                    ivItalicsSelected = true;
                    break;
                case R.id.iv_Underline:
                    mXWalkView.load("javascript:OnUnderline()", null);
                    if (iv_Underline.isSelected()) {
                        iv_Underline.setSelected(false);
                    } else {
                        iv_Underline.setSelected(true);
                    }
                    ivUnderlineSelected = true;
                    break;
                case R.id.iv_delete_line:
                    mXWalkView.load("javascript:OnDeleteline()", null);
                    if (iv_delete_line.isSelected()){
                        iv_delete_line.setSelected(false);
                    }else {
                        iv_delete_line.setSelected(true);
                    }
                    ivDeleteLineSelected = true;
                    break;
                case R.id.iv_font_size:
                    // The three pickers exclude each other: opening the size panel hides both
                    // colour strips, and iv_font_size's selected state mirrors ll_font_size's
                    // visibility.
                    hsv_font_color.setVisibility(GONE);
                    hsv_font_bg_color.setVisibility(GONE);
                    if (iv_font_size.isSelected()){
                        iv_font_size.setSelected(false);
                        ll_font_size.setVisibility(GONE);
                    }else {
                        iv_font_size.setSelected(true);
                        ll_font_size.setVisibility(VISIBLE);
                    }
                    break;
                case R.id.iv_font_color:
                    // Opening the colour strip closes the size panel, clears its icon so the two
                    // stay matched, and closes the background strip.
                    iv_font_size.setSelected(false);
                    ll_font_size.setVisibility(GONE);
                    hsv_font_bg_color.setVisibility(GONE);
                    if (hsv_font_color.getVisibility()==VISIBLE){
                        hsv_font_color.setVisibility(GONE);
                    }else {
                        hsv_font_color.setVisibility(VISIBLE);
                    }
                    break;
                case R.id.iv_font_bg_color:
                    iv_font_size.setSelected(false);
                    hsv_font_color.setVisibility(GONE);
                    ll_font_size.setVisibility(GONE);
                    // Tests for GONE rather than VISIBLE, so a strip left INVISIBLE is shown by
                    // the tap.
                    if (View.GONE == hsv_font_bg_color.getVisibility()){
                        hsv_font_bg_color.setVisibility(VISIBLE);
                    }else {
                        hsv_font_bg_color.setVisibility(GONE);
                    }
                    break;
                case R.id.iv_pic:
                    // Asks the page to run getImageCount. Nothing here reads a result, since load
                    // and loadUrl return none.
                    mXWalkView.load("javascript:getImageCount()", null);
                    break;
                default:
                    break;
            }
        }

        else {

            switch (v.getId()) {
                case R.id.rb_fontcolor_black:
                    iv_font_color.setBackgroundColor(Color.parseColor("#000000"));
                    mEditor.loadUrl("javascript:OnForecolor('#000000')");
                    // In this branch, commands other than the image count are followed by
                    // refocusing mEditor and forcing the keyboard, so the caret returns to the
                    // page after a toolbar tap.
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_red:
                    iv_font_color.setBackgroundColor(Color.parseColor("#EF2020"));
                    mEditor.loadUrl("javascript:OnForecolor('#EF2020')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_orange:
                    iv_font_color.setBackgroundColor(Color.parseColor("#F27011"));
                    mEditor.loadUrl("javascript:OnForecolor('#F27011')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_green:
                    iv_font_color.setBackgroundColor(Color.parseColor("#21EF8B"));
                    mEditor.loadUrl("javascript:OnForecolor('#21EF8B')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_blue:
                    iv_font_color.setBackgroundColor(Color.parseColor("#2E9BEE"));
                    mEditor.loadUrl("javascript:OnForecolor('#2E9BEE')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_dark_blue:
                    iv_font_color.setBackgroundColor(Color.parseColor("#EF20B8"));
                    mEditor.loadUrl("javascript:OnForecolor('#EF20B8')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontcolor_cyan:
                    iv_font_color.setBackgroundColor(Color.parseColor("#08B5E9"));
                    mEditor.loadUrl("javascript:OnForecolor('#08B5E9')");
                    webViewFocusAndShowInput();
                    rg_fontcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_white:
                    iv_font_bg_color.setImageResource(R.drawable.radio_white_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#FFFFFF')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_red:
                    iv_font_bg_color.setImageResource(R.drawable.radio_red_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#EF2020')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_orange:
                    iv_font_bg_color.setImageResource(R.drawable.radio_yellow_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#F27011')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_green:
                    iv_font_bg_color.setImageResource(R.drawable.radio_green_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#21EF8B')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_blue:
                    iv_font_bg_color.setImageResource(R.drawable.radio_blue_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#2E9BEE')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_dark_blue:
                    iv_font_bg_color.setImageResource(R.drawable.radio_dark_blue_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#EF20B8')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.rb_fontbgcolor_cyan:
                    iv_font_bg_color.setImageResource(R.drawable.radio_cyan_normal);
                    mEditor.loadUrl("javascript:OnBackcolor('#08B5E9')");
                    webViewFocusAndShowInput();
                    rg_fontbgcolor.check(v.getId());
                    break;
                case R.id.tv_font_size:
                    tv_font_size.setText("16");
                    // Sends 16 directly rather than defaultFontSize; as in the other branch, the
                    // fontSize field is left unchanged.
                    mEditor.loadUrl("javascript:OnFontsize('" + 16 + "px')");
                    webViewFocusAndShowInput();
                    break;
                case R.id.iv_font_size_increase:
                    // Steps by 2 below 20 and by 4 from 20 up, testing the limit before adding.
                    // From 16 the presses give 18, 20, 24, 28, 32, 36 and then stop, but a start
                    // of 34 gives 38.
                    if (fontSize < 36) {
                        if (fontSize >= 20) {
                            fontSize += 4;
                        } else {
                            fontSize += 2;
                        }
                    }
                    tv_font_size.setText("" + fontSize);
                    mEditor.loadUrl("javascript:OnFontsize('" + fontSize + "px')");
                    webViewFocusAndShowInput();
                    break;
                case R.id.iv_font_size_let_up:
                    // Mirrors the increase while the size is above 10: subtracts 4 from 20 up and
                    // 2 below. From 24 the presses give 20, 16, 14, 12, 10, and 22 gives 18.
                    if (fontSize > 10) {
                        if (fontSize >= 20) {
                            fontSize -= 4;
                        } else {
                            fontSize -= 2;
                        }
                    }
                    tv_font_size.setText("" + fontSize);
                    mEditor.loadUrl("javascript:OnFontsize('" + fontSize + "px')");
                    webViewFocusAndShowInput();
                    break;
                case R.id.iv_Bold:
                    // This branch formats through the page's editor object, calling execCommand
                    // with a command name, instead of the OnBold-style helpers the XWalkView
                    // branch calls.
                    mEditor.loadUrl("javascript:UM.getEditor('myEditor').execCommand('bold')");
                    webViewFocusAndShowInput();
                    if (iv_Bold.isSelected()) {
                        iv_Bold.setSelected(false);
                    } else {
                        iv_Bold.setSelected(true);

                    }
                    ivBoldSelected = true;
                    break;
                case R.id.iv_Italics:
                    mEditor.loadUrl("javascript:UM.getEditor('myEditor').execCommand('italic')");
                    webViewFocusAndShowInput();
                    if (iv_Italics.isSelected()) {
                        iv_Italics.setSelected(false);
                    } else {
                        iv_Italics.setSelected(true);
                    }
                    ivItalicsSelected = true;
                    break;
                case R.id.iv_Underline:
                    mEditor.loadUrl("javascript:UM.getEditor('myEditor').execCommand('underline')");
                    webViewFocusAndShowInput();
                    if (iv_Underline.isSelected()) {
                        iv_Underline.setSelected(false);
                    } else {
                        iv_Underline.setSelected(true);
                    }
                    ivUnderlineSelected = true;
                    break;
                case R.id.iv_delete_line:
                    mEditor.loadUrl("javascript:UM.getEditor('myEditor').execCommand('strikethrough')");
                    webViewFocusAndShowInput();
                    if (iv_delete_line.isSelected()) {
                        iv_delete_line.setSelected(false);
                    } else {
                        iv_delete_line.setSelected(true);
                    }
                    ivDeleteLineSelected = true;
                    break;
                case R.id.iv_font_size:
                    hsv_font_color.setVisibility(GONE);
                    hsv_font_bg_color.setVisibility(GONE);
                    if (iv_font_size.isSelected()) {
                        iv_font_size.setSelected(false);
                        ll_font_size.setVisibility(GONE);
                    } else {
                        iv_font_size.setSelected(true);
                        ll_font_size.setVisibility(VISIBLE);
                    }
                    break;
                case R.id.iv_font_color:
                    iv_font_size.setSelected(false);
                    ll_font_size.setVisibility(GONE);
                    hsv_font_bg_color.setVisibility(GONE);

                    if (hsv_font_color.getVisibility() == VISIBLE) {
                        hsv_font_color.setVisibility(GONE);
                    } else {
                        hsv_font_color.setVisibility(VISIBLE);
                    }
                    break;
                case R.id.iv_font_bg_color:
                    iv_font_size.setSelected(false);
                    hsv_font_color.setVisibility(GONE);
                    ll_font_size.setVisibility(GONE);
                    if (View.GONE == hsv_font_bg_color.getVisibility()) {
                        hsv_font_bg_color.setVisibility(VISIBLE);
                    } else {
                        hsv_font_bg_color.setVisibility(GONE);
                    }
                    break;
                case R.id.iv_pic:
                    // Unlike the other commands in this branch, no keyboard call follows.
                    mEditor.loadUrl("javascript:UM.getEditor('myEditor').getImageCount()");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Focus is requested first so the keyboard attaches to mEditor; SHOW_FORCED raises it even
     * where an implicit request would not. Only the WebView branch calls this, and it needs both
     * initEditor and initData to have run.
     */
    private void webViewFocusAndShowInput() {
        mEditor.requestFocusFromTouch();
        mInputManager.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Lets the host set the bold icon from the page's current style. It neither touches
     * ivBoldSelected nor sends a command, as is also true of the three setters below.
     */
    public void setIvBold(boolean isBold) {
        iv_Bold.setSelected(isBold);
    }
    public void setIvItalics(boolean Italics){
        iv_Italics.setSelected(Italics);
    }
    public void setIvUnderline(boolean isUnderline){
        iv_Underline.setSelected(isUnderline);
    }
    public void setIvDeleteLine(boolean isDeleteLine){
        iv_delete_line.setSelected(isDeleteLine);
    }


    /**
     * The colour is parsed for the preview before matching, and matches are exact and
     * case-sensitive. A valid but unlisted form such as lowercase '#ef2020' therefore tints the
     * icon yet clears the group's selection. Color.parseColor throws IllegalArgumentException on
     * text it cannot parse, including an empty string.
     */
    public void setFontColor(String color){
        iv_font_color.setBackgroundColor(Color.parseColor(color));
         switch (color){
            case"#EF2020":
                rg_fontcolor.check(R.id.rb_fontcolor_red);
                break;
            case"#F27011":
                rg_fontcolor.check(R.id.rb_fontcolor_orange);
                break;
            case"#21EF8B":
                rg_fontcolor.check(R.id.rb_fontcolor_green);
                break;
            case"#2E9BEE":
                rg_fontcolor.check(R.id.rb_fontcolor_blue);
                break;
             case "#EF20B8":
                 rg_fontcolor.check(R.id.rb_fontcolor_dark_blue);
                 break;
            case "#08B5E9":
                rg_fontcolor.check(R.id.rb_fontcolor_cyan);
                break;
             case"#000000":
                 rg_fontcolor.check(R.id.rb_fontcolor_black);
                 break;
            default:
                rg_fontcolor.clearCheck();
                break;
        }

    }

    /**
     * Unlike setFontColor, an empty string is treated as white. Only the seven listed values
     * change the preview drawable; any other value clears the selection and leaves the drawable as
     * it was.
     */
    public void setFontBgColor(String color){
        if ("".equals(color)){
            color="#FFFFFF";
        }
        switch (color){
            case"#EF2020":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_red);
                iv_font_bg_color.setImageResource(R.drawable.radio_red_normal);
                break;
            case"#F27011":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_orange);
                iv_font_bg_color.setImageResource(R.drawable.radio_yellow_normal);
                break;
            case"#21EF8B":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_green);
                iv_font_bg_color.setImageResource(R.drawable.radio_green_normal);
                break;
            case"#2E9BEE":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_blue);
                iv_font_bg_color.setImageResource(R.drawable.radio_blue_normal);
                break;
            case "#EF20B8":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_dark_blue);
                iv_font_bg_color.setImageResource(R.drawable.radio_dark_blue_normal);
                break;
            case "#08B5E9":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_cyan);
                iv_font_bg_color.setImageResource(R.drawable.radio_cyan_normal);
                break;
            case"#FFFFFF":
                rg_fontbgcolor.check(R.id.rb_fontbgcolor_white);
                iv_font_bg_color.setImageResource(R.drawable.radio_white_normal);
                break;
            default:
                rg_fontbgcolor.clearCheck();
                break;
        }
    }
    /**
     * Pulls every run of an optional minus sign and digits out of the text and joins the runs, so
     * '18px' gives 18 and '1.5em' gives 15. The joined text and 16 are then handed to
     * StringUtil.toInt.
     */
    public void setFontSize(String fontSize){
        String regEx="\\-?\\d+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fontSize);
        String fontSizeInt="";
        while ((m.find())){
            fontSizeInt+=m.group();
        }
        this.fontSize = StringUtil.toInt(fontSizeInt, 16);
        // The parameter shadows the field here, so the label shows the text exactly as passed, for
        // example '18px', while the field holds the parsed number.
        tv_font_size.setText(String.valueOf(fontSize));
    }

    /**
     * @return the ivBoldSelected
     */
    public boolean isIvBoldSelected() {
        return ivBoldSelected;
    }

    /**
     * @param ivBoldSelected the ivBoldSelected to set
     */
    public void setIvBoldSelected(boolean ivBoldSelected) {
        this.ivBoldSelected = ivBoldSelected;
    }
    /**
     * @return the ivItalicsSelected
     */
    public boolean isIvItalicsSelected() {
        return ivItalicsSelected;
    }

    /**
     * @param ivItalicsSelected the ivItalicsSelected to set
     */
    public void setIvItalicsSelected(boolean ivItalicsSelected) {
        this.ivItalicsSelected = ivItalicsSelected;
    }
    /**
     * @return the ivUnderlineSelected
     */
    public boolean isIvUnderlineSelected() {
        return ivUnderlineSelected;
    }
    /**
     * Setter and getter for the strikethrough button's pressed flag, which onClick sets to true on
     * each tap.
     */
    public void setIvDeletelineSelected(boolean ivDeleteSelected){
        this.ivDeleteLineSelected =ivDeleteSelected;
    }
    public boolean isIvDeletelineSelected(){
        return ivDeleteLineSelected;
    }
    /**
     * @param ivUnderlineSelected the ivUnderlineSelected to set
     */
    public void setIvUnderlineSelected(boolean ivUnderlineSelected) {
        this.ivUnderlineSelected = ivUnderlineSelected;
    }

    /**
     * 设置工具条是否显示
     */
    public void setHsvEditorBarVisibility(int visibility) {
        // Takes one of View's VISIBLE, INVISIBLE or GONE and applies it to hsv_editorbar alone.
        // This call does not touch the picker strips or the size panel.
        hsv_editorbar.setVisibility(visibility);
    }




}
