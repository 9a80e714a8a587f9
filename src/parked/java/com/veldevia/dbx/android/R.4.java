package com.veldevia.dbx.android;

/** Application-provided resource references */
public final class R {
    public static final class styleable {

        /** Attributes that can be used with a ButtonBarContainerTheme. */
        public static int[] ButtonBarContainerTheme = {
            2130969570, 2130969571
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#metaButtonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.veldevia.dbx.android:metaButtonBarButtonStyle
        */
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#metaButtonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.


          @attr name com.veldevia.dbx.android:metaButtonBarStyle
        */
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        /** Attributes that can be used with a DeliveryItemView. */
        public static int[] DeliveryItemView = {
            2130969443, 2130969444
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_delivery_image}
          attribute's value can be found in the {@link #DeliveryItemView} array.


          @attr name com.veldevia.dbx.android:lb_delivery_image
        */
        public static int DeliveryItemView_lb_delivery_image = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_delivery_item_background}
          attribute's value can be found in the {@link #DeliveryItemView} array.


          @attr name com.veldevia.dbx.android:lb_delivery_item_background
        */
        public static int DeliveryItemView_lb_delivery_item_background = 1;
        /** Attributes that can be used with a DeliveryLoadingButton. */
        public static int[] DeliveryLoadingButton = {
            2130968666, 2130969107, 2130969947, 2130969949, 2130969950,
            2130969994, 2130970019
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#backgroundDrawable}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:backgroundDrawable
        */
        public static int DeliveryLoadingButton_backgroundDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#enabled}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:enabled
        */
        public static int DeliveryLoadingButton_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#text}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:text
        */
        public static int DeliveryLoadingButton_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textAllCaps}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textAllCaps
        */
        public static int DeliveryLoadingButton_textAllCaps = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textAppearance}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textAppearance
        */
        public static int DeliveryLoadingButton_textAppearance = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textColor}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textColor
        */
        public static int DeliveryLoadingButton_textColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#textSize}
          attribute's value can be found in the {@link #DeliveryLoadingButton} array.


          @attr name com.veldevia.dbx.android:textSize
        */
        public static int DeliveryLoadingButton_textSize = 6;
        /** Attributes that can be used with a DividerView. */
        public static int[] DividerView = {
            2130968901, 2130969025, 2130969026, 2130969027, 2130969067,
            2130969655
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#color}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:color
        */
        public static int DividerView_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashGap}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashGap
        */
        public static int DividerView_dashGap = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashLength}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashLength
        */
        public static int DividerView_dashLength = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#dashThickness}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:dashThickness
        */
        public static int DividerView_dashThickness = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#disabledColor}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:disabledColor
        */
        public static int DividerView_disabledColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#orientation}
          attribute's value can be found in the {@link #DividerView} array.


          @attr name com.veldevia.dbx.android:orientation
        */
        public static int DividerView_orientation = 5;
        /** Attributes that can be used with a DrawableButton. */
        public static int[] DrawableButton = {
            2130969034, 2130969035, 2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969041, 2130969042
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_btn_background}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_btn_background
        */
        public static int DrawableButton_db_btn_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_enabled}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_enabled
        */
        public static int DrawableButton_db_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_end_drawable}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_end_drawable
        */
        public static int DrawableButton_db_end_drawable = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_start_drawable}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_start_drawable
        */
        public static int DrawableButton_db_start_drawable = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text
        */
        public static int DrawableButton_db_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_appearance}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_appearance
        */
        public static int DrawableButton_db_text_appearance = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_color_selector}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_color_selector
        */
        public static int DrawableButton_db_text_color_selector = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_size}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_size
        */
        public static int DrawableButton_db_text_size = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#db_text_style}
          attribute's value can be found in the {@link #DrawableButton} array.


          @attr name com.veldevia.dbx.android:db_text_style
        */
        public static int DrawableButton_db_text_style = 8;
        /** Attributes that can be used with a DrawableWithTimerView. */
        public static int[] DrawableWithTimerView = {
            2130969291, 2130969292, 2130969294, 2130969853, 2130970049,
            2130970050, 2130970051
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_border_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_border_color
        */
        public static int DrawableWithTimerView_image_border_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_border_size}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_border_size
        */
        public static int DrawableWithTimerView_image_border_size = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_source}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:image_source
        */
        public static int DrawableWithTimerView_image_source = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#splash_anim_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:splash_anim_color
        */
        public static int DrawableWithTimerView_splash_anim_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_arc_filled_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_arc_filled_color
        */
        public static int DrawableWithTimerView_timer_arc_filled_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_arc_size}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_arc_size
        */
        public static int DrawableWithTimerView_timer_arc_size = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#timer_border_color}
          attribute's value can be found in the {@link #DrawableWithTimerView} array.


          @attr name com.veldevia.dbx.android:timer_border_color
        */
        public static int DrawableWithTimerView_timer_border_color = 6;
        /** Attributes that can be used with a DriverLoyaltyBar. */
        public static int[] DriverLoyaltyBar = {
            2130969501
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#loyaltyBarDivider}
          attribute's value can be found in the {@link #DriverLoyaltyBar} array.


          @attr name com.veldevia.dbx.android:loyaltyBarDivider
        */
        public static int DriverLoyaltyBar_loyaltyBarDivider = 0;
        /** Attributes that can be used with a LoadingButton. */
        public static int[] LoadingButton = {
            2130969442, 2130969445, 2130969446, 2130969447, 2130969448,
            2130969449, 2130969450, 2130969451
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_btn_background}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_btn_background
        */
        public static int LoadingButton_lb_btn_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_enabled}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_enabled
        */
        public static int LoadingButton_lb_enabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_process_background}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_process_background
        */
        public static int LoadingButton_lb_process_background = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_progress_color}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_progress_color
        */
        public static int LoadingButton_lb_progress_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text
        */
        public static int LoadingButton_lb_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_color_selector}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_color_selector
        */
        public static int LoadingButton_lb_text_color_selector = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_size}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_size
        */
        public static int LoadingButton_lb_text_size = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#lb_text_style}
          attribute's value can be found in the {@link #LoadingButton} array.


          @attr name com.veldevia.dbx.android:lb_text_style
        */
        public static int LoadingButton_lb_text_style = 7;
        /** Attributes that can be used with a PromotionsCard. */
        public static int[] PromotionsCard = {
            2130969703, 2130969704, 2130969705, 2130969706, 2130969707,
            2130969708, 2130969709, 2130969710, 2130969711, 2130969712,
            2130969713
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_bar_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_bar_color
        */
        public static int PromotionsCard_pr_card_bar_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_icon_src}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_icon_src
        */
        public static int PromotionsCard_pr_card_icon_src = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_incentive_status_string}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_incentive_status_string
        */
        public static int PromotionsCard_pr_card_incentive_status_string = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_incentive_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_incentive_text_color
        */
        public static int PromotionsCard_pr_card_incentive_text_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_period_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_period_text_color
        */
        public static int PromotionsCard_pr_card_period_text_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_status_text_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_status_text_color
        */
        public static int PromotionsCard_pr_card_status_text_color = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_subtitle_string}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_subtitle_string
        */
        public static int PromotionsCard_pr_card_subtitle_string = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#pr_card_top_bg_color}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:pr_card_top_bg_color
        */
        public static int PromotionsCard_pr_card_top_bg_color = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_condition_layout}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_condition_layout
        */
        public static int PromotionsCard_prc_show_condition_layout = 8;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_icon}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_icon
        */
        public static int PromotionsCard_prc_show_icon = 9;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#prc_show_incentive_layout}
          attribute's value can be found in the {@link #PromotionsCard} array.


          @attr name com.veldevia.dbx.android:prc_show_incentive_layout
        */
        public static int PromotionsCard_prc_show_incentive_layout = 10;
        /** Attributes that can be used with a SeparateDigitsEditText. */
        public static int[] SeparateDigitsEditText = {
            2130969066
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#digits_count}
          attribute's value can be found in the {@link #SeparateDigitsEditText} array.


          @attr name com.veldevia.dbx.android:digits_count
        */
        public static int SeparateDigitsEditText_digits_count = 0;
        /** Attributes that can be used with a SplashAnimView. */
        public static int[] SplashAnimView = {
            2130969294, 2130969853
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#splash_anim_color}
          attribute's value can be found in the {@link #SplashAnimView} array.


          @attr name com.veldevia.dbx.android:splash_anim_color
        */
        public static int SplashAnimView_splash_anim_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#image_source}
          attribute's value can be found in the {@link #SplashAnimView} array.


          @attr name com.veldevia.dbx.android:image_source
        */
        public static int SplashAnimView_image_source = 0;
        /** Attributes that can be used with a TextInputField. */
        public static int[] TextInputField = {
            2130969240, 2130969241, 2130969307, 2130969308, 2130969309,
            2130969310, 2130969358, 2130969359, 2130969885, 2130969887,
            2130969888
        };
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#helperText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:helperText
        */
        public static int TextInputField_helperText = 0;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#helperTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:helperTextColor
        */
        public static int TextInputField_helperTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputHint}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputHint
        */
        public static int TextInputField_inputHint = 2;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputHintColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputHintColor
        */
        public static int TextInputField_inputHintColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputText
        */
        public static int TextInputField_inputText = 4;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#inputTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:inputTextColor
        */
        public static int TextInputField_inputTextColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#labelText}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:labelText
        */
        public static int TextInputField_labelText = 6;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#labelTextColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:labelTextColor
        */
        public static int TextInputField_labelTextColor = 7;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeActiveColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeActiveColor
        */
        public static int TextInputField_strokeActiveColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeErrorColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeErrorColor
        */
        public static int TextInputField_strokeErrorColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.veldevia.dbx.android.R.attr#strokeInActiveColor}
          attribute's value can be found in the {@link #TextInputField} array.


          @attr name com.veldevia.dbx.android:strokeInActiveColor
        */
        public static int TextInputField_strokeInActiveColor = 10;
    }
    public static final class xml {
        public static int file_paths=0x7f160001;
        public static int network_security_config=0x7f160005;
    }
}
