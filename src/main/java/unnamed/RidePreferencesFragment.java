/*
 * Shows one passenger's ride preferences (temperature, radio, talking and driving style) as icons
 * and texts under a greeting, with a passenger photo and a message panel that can collapse to a
 * chat bubble. newInstance packs every input into the arguments bundle. onCreate copies those
 * values into fields, onCreateView looks up the views, and onViewCreated fills them and applies
 * the collapsed state, so the helper methods only work after those steps. Tapping the dimmed
 * background or the photo toggles the panel and writes the new state back into the arguments, so a
 * recreated fragment opens in that state.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.DoNotDisturb;
import com.veldevia.dbx_lib.model.DrivingType;
import com.veldevia.dbx_lib.model.Passenger;
import com.veldevia.dbx_lib.model.Radio;
import com.veldevia.dbx_lib.model.RidePreferences;
import com.veldevia.dbx_lib.model.Temperature;

public class RidePreferencesFragment extends DbxBaseFragment implements View.OnClickListener
{
    public static final String TAG = "Xf2";

    /**
     * These are argument bundle keys. onCreate reads back each value that newInstance stored under
     * the same key, and onClick rewrites only the collapsed flag.
     */
    private static final String ARG_RIDE_PREF = "ARG_RIDE_PREF";
    private static final String ARG_PASSENGER = "ARG_PASSENGER";
    private static final String ARG_DRIVER_NAME = "ARG_DRIVER_NAME";
    private static final String ARG_IS_COLLAPSED = "ARG_IS_COLLAPSED";
    private static final String LAYOUT_TOP_MARGIN = "LAYOUT_TOP_MARGIN";

    public TextView nameText;
    public ImageView temperatureIcon;
    public TextView temperatureText;
    public ImageView radioIcon;
    public TextView radioText;
    public ImageView dndIcon;
    public TextView dndText;
    public ImageView drivingTypeIcon;
    public TextView drivingTypeText;
    public RidePreferences ridePreferences;
    public String driverName;
    public Passenger passenger;
    public ImageView chatBubble;
    /**
     * This field is read from the arguments in onCreate and used only in onViewCreated. onClick
     * changes what is visible without updating it.
     */
    public boolean collapsed;
    public View messageContainer;
    public View halfTransparentBackground;
    /**
     * This is an extra offset in pixels that layoutPassengerImage adds to the photo's top margin.
     * It is 0 when no arguments were given.
     */
    public int topMargin;

    public ImageView passengerImage;

    /**
     * Everything goes into the arguments rather than into fields, so the values survive when the
     * framework recreates the fragment through its empty constructor.
     */
    public static RidePreferencesFragment newInstance( RidePreferences prefs, Passenger passenger, String driverName, boolean collapsed, int topMargin )
    {
        RidePreferencesFragment fragment = new RidePreferencesFragment();
        Bundle args = new Bundle();
        args.putParcelable( ARG_RIDE_PREF, prefs );
        args.putParcelable( ARG_PASSENGER, passenger );
        args.putString( ARG_DRIVER_NAME, driverName );
        args.putBoolean( ARG_IS_COLLAPSED, collapsed );
        args.putInt( LAYOUT_TOP_MARGIN, topMargin );

        fragment.setArguments( args );
        return fragment;
    }

    public final String getPassengerDisplayName()
    {
        String displayName;
        // Falls back to the generic string when there is no passenger, the name is empty, the name
        // is just the phone number, or the script does not fit the app language. For example, a
        // name that StringUtils does not class as Russian, while the language is "ru", gives
        // the_passenger.
        if ( passenger == null || StringUtils.isEmpty( passenger.getName() ) ||
                passenger.getName().equals( passenger.getPhone() ) ||
                !isNameMatchingLanguage( passenger.getName() ) )
        {
            displayName = getString( R.string.the_passenger );
        }
        else
        {
            displayName = passenger.getName();
        }
        return displayName;
    }

    public final boolean isNameMatchingLanguage( String name )
    {
        // The language code is read from the shared DataManager on every call, so the result
        // follows its current value.
        switch ( DataManager.getInstance().getLanguage() )
        {
            case "ru":
                return StringUtils.isRussianText( name );
            case "iw":
            // Both iw and he are matched because Java has long reported Hebrew under the legacy iw
            // code.
            case "he":
                return StringUtils.isHebrewText( name );
            default:
                // For any other language, a name passes only if StringUtils classes it as neither
                // Hebrew nor Russian text.
                return !(StringUtils.isHebrewText( name ) || StringUtils.isRussianText( name ));
        }
    }

    public final void loadPassengerImage()
    {
        // Without an image URL nothing is loaded, and the photo view keeps whatever the layout
        // gave it.
        if ( passenger != null && !StringUtils.isEmpty( passenger.getImageUrl() ) )
        {
            GetTaxiDriverBoxApp.getResolvedService().load( passengerImage, passenger.getImageUrl(), R.drawable.ic_noimage_passenger_panel, 0, 0 );
        }
    }

    public final void layoutPassengerImage()
    {
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
        // The top margin adds the caller's offset to the image-height dimension rounded to whole
        // pixels. For example, topMargin 40 and a 56.4px height give 40 + 56 = 96. The bottom
        // margin is always 0.
        imageLayoutParams.setMargins( Math.round( getResources().getDimension( R.dimen.preferences_passenger_image_margin_left ) ),
                topMargin + Math.round( getResources().getDimension( R.dimen.preferences_passenger_image_height ) ),
                Math.round( getResources().getDimension( R.dimen.preferences_passenger_image_margin_right ) ), 0 );
        // New params replace the ones the inflated view had, so any layout rules set in XML for
        // this view no longer apply.
        passengerImage.setLayoutParams( imageLayoutParams );
    }

    public final void bindPreferenceIcons()
    {
        // Needs ridePreferences and each of its four parts to be non-null, or this throws. No
        // switch has a default, so an unlisted value leaves the layout's icon in place while its
        // text is still set.
        Temperature temperature = ridePreferences.getTemperature();
        switch ( temperature.getValue() )
        {
            case SUPER_COLD:
                temperatureIcon.setImageResource( R.drawable.ic_extra_cold );
                break;
            case COLD:
                temperatureIcon.setImageResource( R.drawable.ic_cold );
                break;
            case NORMAL:
                temperatureIcon.setImageResource( R.drawable.ic_normal );
                break;
            case HOT:
                temperatureIcon.setImageResource( R.drawable.ic_hot );
                break;
            case EXTRA_HOT:
                temperatureIcon.setImageResource( R.drawable.ic_extra_hot );
                break;
        }
        temperatureText.setText( temperature.getText() );

        Radio radio = ridePreferences.getRadio();
        switch ( radio.getValue() )
        {
            case NO:
                radioIcon.setImageResource( R.drawable.ic_no_radio );
                break;
            case RELAX:
                radioIcon.setImageResource( R.drawable.ic_relax_radio );
                break;
            case UP:
                radioIcon.setImageResource( R.drawable.ic_up_radio );
                break;
        }

        radioText.setText( radio.getText() );

        DoNotDisturb doNotDisturb = ridePreferences.getDoNotDisturb();
        switch ( doNotDisturb.getValue() )
        {
            case TALK:
                dndIcon.setImageResource( R.drawable.ic_talk );
                break;
            case NO_TALK:
                dndIcon.setImageResource( R.drawable.ic_no_talking );
                break;
        }
        dndText.setText( doNotDisturb.getText() );

        DrivingType drivingType = ridePreferences.getDrivingType();
        switch ( drivingType.getValue() )
        {
            case SLOW:
                drivingTypeIcon.setImageResource( R.drawable.ic_drive_slow );
                break;
            case NORMAL:
                drivingTypeIcon.setImageResource( R.drawable.ic_normal_speed );
                break;
            case FAST:
                drivingTypeIcon.setImageResource( R.drawable.ic_rush );
                break;
        }
        drivingTypeText.setText( drivingType.getText() );
    }

    @Override
    public void onClick( View v )
    {
        int id = v.getId();
        // Only the dimmed background and the photo toggle the panel. A click from any other view
        // carrying this listener does nothing.
        if ( id == R.id.v_frp_half_transparent_background || id == R.id.iv_frp_passenger_image )
        {
            // A visible panel means this tap collapses it, so the flag stored below is the state
            // after the tap.
            boolean isCollapsing = messageContainer.getVisibility() == View.VISIBLE;
            Bundle arguments = getArguments();
            if ( arguments != null )
            {
                // Writing into the existing arguments bundle lets onCreate restore this state if
                // the fragment is recreated. The collapsed field itself is not updated.
                arguments.putBoolean( ARG_IS_COLLAPSED, isCollapsing );
            }
            if ( !isCollapsing )
            {
                messageContainer.setVisibility( View.VISIBLE );
                halfTransparentBackground.setVisibility( View.VISIBLE );
                chatBubble.setVisibility( View.GONE );
            }
            else
            {
                messageContainer.setVisibility( View.GONE );
                halfTransparentBackground.setVisibility( View.GONE );
                chatBubble.setVisibility( View.VISIBLE );
            }
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Without arguments the fields stay null, false and 0, and bindPreferenceIcons would then
        // fail on the null preferences.
        if ( getArguments() != null )
        {
            ridePreferences = getArguments().getParcelable( ARG_RIDE_PREF );
            passenger = getArguments().getParcelable( ARG_PASSENGER );
            driverName = getArguments().getString( ARG_DRIVER_NAME );
            collapsed = getArguments().getBoolean( ARG_IS_COLLAPSED );
            topMargin = getArguments().getInt( LAYOUT_TOP_MARGIN );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.fragment_ride_preferences, container, false );
        chatBubble = ( ImageView ) view.findViewById( R.id.iv_frp_chat_bubble );
        nameText = ( TextView ) view.findViewById( R.id.tv_frp_name );
        temperatureIcon = ( ImageView ) view.findViewById( R.id.iv_ftp_temperature_icon );
        temperatureText = ( TextView ) view.findViewById( R.id.tv_ftp_temperature_text );
        radioIcon = ( ImageView ) view.findViewById( R.id.iv_ftp_radio_icon );
        radioText = ( TextView ) view.findViewById( R.id.tv_ftp_radio_text );
        dndIcon = ( ImageView ) view.findViewById( R.id.iv_ftp_dnd_icon );
        dndText = ( TextView ) view.findViewById( R.id.tv_ftp_dnd_text );
        drivingTypeIcon = ( ImageView ) view.findViewById( R.id.iv_ftp_driving_type_icon );
        drivingTypeText = ( TextView ) view.findViewById( R.id.tv_ftp_driving_type_text );
        passengerImage = ( ImageView ) view.findViewById( R.id.iv_frp_passenger_image );
        halfTransparentBackground = view.findViewById( R.id.v_frp_half_transparent_background );
        messageContainer = view.findViewById( R.id.ll_frp_messageContainer );
        // Listeners are set here only for the background and the message panel. The photo gets its
        // listener at the end of onViewCreated.
        halfTransparentBackground.setOnClickListener( this );
        messageContainer.setOnClickListener( this );

        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        // The greeting format is filled with the passenger display name, which reads a string
        // resource when it falls back.
        nameText.setText( String.format( getString( R.string.hi_driver_name ), getPassengerDisplayName() ) );
        // Applies the stored state directly, using the same visibility pairs as the two branches
        // of onClick.
        if ( collapsed )
        {
            messageContainer.setVisibility( View.GONE );
            halfTransparentBackground.setVisibility( View.GONE );
            chatBubble.setVisibility( View.VISIBLE );
        }
        else
        {
            messageContainer.setVisibility( View.VISIBLE );
            halfTransparentBackground.setVisibility( View.VISIBLE );
            chatBubble.setVisibility( View.GONE );
        }
        layoutPassengerImage();
        bindPreferenceIcons();
        loadPassengerImage();
        passengerImage.setOnClickListener( this );
    }
}
