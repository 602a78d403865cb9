/*
 * Shows a floating caller card for one phone number taken from the launching intent's "name" and
 * "number" extras, with buttons to call, text, save or edit the contact, block or unblock, and
 * open a details screen. onCreate reads the extras and queries the contacts provider to choose
 * between Save and Edit. It asks Utils whether the number is blocked, shows a photo or a letter
 * avatar, wires every button to onClick, and finally requests a native banner ad that
 * displayNativeBanner fills in once it loads. The static active flag is true between onStart and
 * onStop, and a broadcast with action "com.hello.action" closes the card.
 */
package com.zennolix.phone.number.tracker.lookup.View;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zennolix.phone.number.tracker.lookup.Fragments.CallLogs;
import com.zennolix.phone.number.tracker.lookup.R;
import com.zennolix.phone.number.tracker.lookup.Utils.Constants;
import com.zennolix.phone.number.tracker.lookup.Utils.MarshMallowPermission;
import com.zennolix.phone.number.tracker.lookup.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class DisplayTrueCallerActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView profileImg, calcelImg;
    TextView phName, phNumaber;

    Button btnCall, btnMsg, btnSave, btnEdit, btnBlock,btnUnBlock,btnView;
    /**
     * Raw intent extras, either of which may be null; the number is trimmed at each use rather
     * than stored trimmed.
     */
    String getNum, getName;
    MarshMallowPermission marshMallowPermission;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;
    private RelativeLayout nativeBannerAdContainer;
    /**
     * Set only by the onCreate lookup and passed unchanged as the "id" extra to
     * ContactDetailActivity, so it can reach that screen as null.
     */
    Long contId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_display_true_caller);
        setFinishOnTouchOutside(true);

        // The width fills the screen and the height wraps the card, while the transparent
        // background lets the screen underneath show around it.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hello.action");
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(receiver, filter);
        marshMallowPermission = new MarshMallowPermission(this);
        profileImg = findViewById(R.id.userProfile);
        calcelImg = findViewById(R.id.cancel);
        phName = findViewById(R.id.phName);
        phNumaber = findViewById(R.id.phNumber);

        btnCall = findViewById(R.id.fabCall);
        btnMsg = findViewById(R.id.msg);
        btnSave = findViewById(R.id.save);
        btnEdit = findViewById(R.id.edit);
        btnBlock = findViewById(R.id.block);
        btnUnBlock = findViewById(R.id.unBlock);
        btnView = findViewById(R.id.appImg);

        Intent mainIntent = getIntent();
        if (mainIntent != null) {
            getName = mainIntent.getStringExtra("name");
            getNum = mainIntent.getStringExtra("number");
            phName.setText(getName);
            phNumaber.setText(getNum);
        }

        try {
            // A matching contact (an id above 0) shows Edit. No match shows Save. A null number
            // throws here and is handled as "not saved".
            if (getContactId(getNum.toString().trim(), this) != 0) {
                // contId is assigned only on this path. It stays null when the first lookup
                // returns 0 or throws.
                contId = getContactId(this.getNum.toString().trim(), this);
                if (contId > 0) {
                    btnEdit.setVisibility(View.VISIBLE);
                    btnSave.setVisibility(View.GONE);

                } else {
                    btnEdit.setVisibility(View.GONE);
                    btnSave.setVisibility(View.VISIBLE);

                }
            } else {
                btnEdit.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            btnEdit.setVisibility(View.GONE);
            btnSave.setVisibility(View.VISIBLE);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one of Block and Unblock is visible: Unblock when Utils.checkBlockOrNot reports
        // the number as blocked, Block otherwise.
        if (Utils.checkBlockOrNot(getApplicationContext(), getNum)){
            btnUnBlock.setVisibility(View.VISIBLE);
            btnBlock.setVisibility(View.GONE);
        } else {
            btnUnBlock.setVisibility(View.GONE);
            btnBlock.setVisibility(View.VISIBLE);
        }

        try {
            // A null number throws here before any image lookup, and the catch below then leaves
            // the layout's placeholder in place.
            String getImage = CallLogs.getImage(this, getNum.toString().trim());

            // With no stored image, a round letter avatar in a random material colour is drawn
            // instead. An empty name makes charAt(0) throw, and a null name throws too; the
            // generic catch then leaves the layout's placeholder, detail_image, in place.
            if (TextUtils.isEmpty(getImage)) {

                ColorGenerator generator = ColorGenerator.MATERIAL;
                int color = generator.getRandomColor();
                char first = getName.charAt(0);
                Log.e("****** ", "******************");
                Log.e("first", "Letter --> " + String.valueOf(first));
                TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(first), color);

                profileImg.setImageDrawable(drawable);
            } else {
                // Glide loads asynchronously into the view; the application context ties the
                // request to the app's lifetime instead of this activity's.
                RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(getImage);
                RequestOptions options1 = new RequestOptions();
                options1.placeholder(R.drawable.detail_image);
                // circleCrop matches the round letter avatar, and detail_image shows while the
                // load is in progress.
                requestBuilder.apply(options1.circleCrop()).into(profileImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        calcelImg.setOnClickListener(this);
        btnCall.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnBlock.setOnClickListener(this);
        btnUnBlock.setOnClickListener(this);
        btnView.setOnClickListener(this);

        // Runs last, after the layout is set, because displayNativeBanner looks up
        // native_banner_ad_container in this layout.
        loadNativeBannerAds();
    }

    /**
     * Created as a field initializer so it exists before onCreate registers it; any matching
     * broadcast simply closes the card without reading extras.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so active is true only while the card is visible.
        DisplayTrueCallerActivity.active = true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch serves one of the buttons wired in onCreate.
        if (v.getId() == R.id.cancel) {
            DisplayTrueCallerActivity.active = false;
            finish();

        } else if (v.getId() == R.id.fabCall) {
            // Without CALL_PHONE the tap only requests the permission and places no call, so the
            // user must tap again once it is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                marshMallowPermission.requestPermissionForCallPhone();
            } else {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + getNum.toString().trim()));
                startActivity(callIntent);

            }
        } else if (v.getId() == R.id.msg) {
            // The sms scheme with the number as its scheme-specific part opens a message composer
            // addressed to that number; fromParts encodes the number.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", getNum.toString().trim(), null));
            startActivity(smsIntent);

        } else if (v.getId() == R.id.save) {
            // Opens the system contact editor pre-filled with the name and number; request code 1
            // lets onActivityResult report "Contact added".
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
            intent.putExtra(ContactsContract.Intents.Insert.NAME, getName)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, getNum);
            startActivityForResult(intent, 1);

        } else if (v.getId() == R.id.edit) {
            Log.e("*************", "*************************");
            Log.e("ContactNo ", "--> " + getNum.toString().trim());
            // Looks the contact up again with getId at tap time instead of reusing contId, so the
            // id reflects the contacts provider at the moment of the tap.
            Long GetIds = getId(getNum.toString().trim(), this);
            if (GetIds != null && GetIds > 0) {
                Intent intent = new Intent(Intent.ACTION_EDIT);
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        GetIds);
                intent.setData(uri);
                // This extra asks the contacts editor to return here after saving; request code 2
                // lets onActivityResult report "Contact edited".
                intent.putExtra("finishActivityOnSaveCompleted", true);
                startActivityForResult(intent, 2);

            } else {
                Toast.makeText(getApplicationContext(), "contact not in list", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.block) {
            // The buttons are swapped right after the Utils call, without reading the block state
            // again.
            Utils.AddToBlackList(getApplicationContext(), getNum, getName);
            btnBlock.setVisibility(View.GONE);
            btnUnBlock.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.unBlock) {
            Utils.unBlock(getApplicationContext(), getNum);
            btnBlock.setVisibility(View.VISIBLE);
            btnUnBlock.setVisibility(View.GONE);
        } else if (v.getId() == R.id.appImg) {


            // "Private" is sent when the shown name is empty, and the number is read from the text
            // view rather than from getNum.
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("id",contId);
            if(TextUtils.isEmpty(phName.getText().toString())){
                intent.putExtra("name","Private");
            }else{
                intent.putExtra("name",phName.getText().toString());
            }
            intent.putExtra("no",phNumaber.getText().toString());
            startActivity(intent);


        }
    }

    // Returns the contact_id of the first match, or 0 when nothing matches
    public static Long getContactId(String number, Context context) {
        // Uri.encode escapes characters such as plus signs and spaces so the number fits in one
        // path segment; for example, "+1 555" becomes "%2B1%20555".
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        // A null projection returns every lookup column, but only CONTACT_ID is read.
        Cursor cursor= context.getContentResolver().query(uri, null, null, null, null);
        Long contactId = 0l;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            }
            cursor.close();
        }
        // Also 0 when the query yields no cursor.
        return contactId;
    }

    // Returns the _id of the last matching contact, or null when nothing matches
    public static Long getId(String phoneNo, Context ctx) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNo));
        String[] projection = new String[] {
                ContactsContract.Data._ID
        };
        // loadInBackground runs the query on the calling thread, which is the UI thread when
        // reached from onClick.
        Cursor cursor = new CursorLoader(ctx, uri, projection,null, null, null).loadInBackground();
        Long id=null;
        if (cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(ContactsContract.Data._ID);
            // Each row overwrites id, so with several matches the last row's _id wins; for
            // example, rows with ids 12 and then 40 return 40.
            do {
                id=cursor.getLong(idIdx);
            }while (cursor.moveToNext());
        }
        cursor.close();
        return id;
    }

    /**
     * Clears active and closes the card, the same as the cancel button.
     */
    public void ok() {
        DisplayTrueCallerActivity.active = false;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK produces a toast, so a cancelled editor returns silently.
        if (requestCode == 1) {
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(this, "Contact added", Toast.LENGTH_SHORT).show();

                    break;

            }
        } else if (requestCode == 2) {
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(this, "Contact edited", Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed also finishes the activity, so the card closes through either call.
        finish();
        super.onBackPressed();

    }

    public static boolean active = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here as well, so the flag drops however the card is hidden, including by back,
        // the broadcast or another screen covering it.
        DisplayTrueCallerActivity.active = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }


    public void loadNativeBannerAds() {
        // Called before the ad object is created so that it applies to this request.
        Constants.setFacebookTest();
        // Instantiate a NativeBannerAd object.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.Caller_Dialog_Native_Banner_Placement));

        // Only onAdLoaded acts; an error or any other callback leaves the ad container empty.
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad that belongs to the current request
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                displayNativeBanner(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });

        // load the ad
        nativeBannerAd.loadAd();
    }


    private void displayNativeBanner(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // The container is looked up on each display, and every call adds a fresh adView to it.
        nativeBannerAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with the parent but without attaching gives the view the container's layout
        // params, and the addView below then attaches it once.
        adView = (LinearLayout) inflater
                .inflate(R.layout.native_banner_ad_layout, nativeBannerAdContainer, false);
        nativeBannerAdContainer.addView(adView);
        RelativeLayout container = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeBannerAd, true);
        // Index 0 places the AdChoices view first in its container.
        container.addView(adChoicesView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());


        // Only the title and call-to-action button register clicks; the icon is passed separately
        // as the icon view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the native ad and its clickable components
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIcon, clickableViews);
    }

}
