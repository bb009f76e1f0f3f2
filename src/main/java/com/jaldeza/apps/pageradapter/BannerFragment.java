/*
 * Shows one banner image inside a pager page and, when it is tapped, opens a ProductList fragment
 * or brings an existing one back on top. Each list entry holds an image URL and a data string
 * joined by '#'. newInstance puts the shared list into the arguments and sets pos. onCreate reads
 * the list back and, after recreation, restores pos. onCreateView splits the entry at pos, loads
 * the image and wires the tap. onSaveInstanceState must keep writing pos, since a recreated
 * instance starts with pos at 0.
 */
package com.jaldeza.apps.pageradapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelio.app.ProductList;
import com.obvelio.app.R;

import in.spicedigital.imgloader.ImageLoader;

import java.util.ArrayList;

public final class BannerFragment extends Fragment {
    /**
     * KEY_CONTENT, KEY_ICONS and KEY_POSITION go into saved state; KEY_IMAGES is used only in the
     * arguments.
     */
    private static final String KEY_CONTENT = "BannerFragment:Content";
    private static final String KEY_ICONS = "BannerFragment:Icons";
    private static final String KEY_POSITION = "BannerFragment:Position";
    private static final String KEY_IMAGES = "BannerFragment:Images";
    ArrayList<String> aryImg;
    private int iconsId;
    int pos = 0;
    /**
     * Holds the text after the '#' of the current entry; onCreateView sets it and the tap handler
     * sends it as "data".
     */
    String contentData = "";

    /**
     * Keeps a reference to the caller's list rather than a copy, so the list must still hold an
     * entry at this position when the view is created. The list is kept in the arguments too, which
     * a fragment recreated by the system gets back.
     */
    public static BannerFragment newInstance(ArrayList<String> imageArray, int position) {
        BannerFragment fragment = new BannerFragment();
        fragment.pos = position;
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGES, imageArray);
        fragment.setArguments(args);
        return fragment;
    }

    private String mContent = "???";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aryImg = getArguments().getStringArrayList(KEY_IMAGES);
        // onSaveInstanceState always writes KEY_CONTENT, so its presence marks a recreated
        // fragment; on first creation pos keeps the value from newInstance.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            iconsId = savedInstanceState.getInt(KEY_ICONS);

            pos = savedInstanceState.getInt(KEY_POSITION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.banner_pager_layout, container, false);
        ImageView img = (ImageView) rootView.findViewById(R.id.pagerImage);
        ImageLoader imgL = ImageLoader.getInstance(getActivity());
        // Each entry needs a '#'. For "a.png#sale", arr is {"a.png","sale"}, while "a.png" or
        // "a.png#" yields one element and arr[1] throws; text after a second '#' is dropped.
        String[] arr = aryImg.get(pos).split("#");
        String imgURL = arr[0];
        contentData = arr[1];
        imgL.DisplayImage(imgURL, img);
        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                FragmentTransaction ft = getFragmentManager().beginTransaction();

                Bundle sendBundle = new Bundle();
                sendBundle.putString("group", "0");
                sendBundle.putString("child", "0");
                sendBundle.putString("catID", "NA");
                sendBundle.putString("data", contentData);
                // An existing ProductList is removed and re-added under the same tag, which moves
                // it back on top, with this banner's sendBundle.
                ProductList fragment = (ProductList)getFragmentManager().findFragmentByTag("ProductList");
                if (fragment != null){
                    // putAll overwrites these four keys and leaves any other arguments in place.
                    fragment.getArguments().putAll(sendBundle);
                    ft.remove(fragment);
                    ft.add(R.id.content_frame, fragment,"ProductList");
                    ft.commit();
                }else{
                    fragment = ProductList.newInstance();
                    fragment.setArguments(sendBundle);
                    ft.add(R.id.content_frame, fragment,"ProductList");
                    // Only a newly created ProductList is pushed on the back stack; Back does not
                    // undo the re-add path above.
                    ft.addToBackStack("ProductList");
                    ft.commit();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
        outState.putInt(KEY_ICONS, iconsId);
        outState.putInt(KEY_POSITION, pos);

    }
}
