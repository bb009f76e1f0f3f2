/*
 * Shows one gallery image in a pager page. When it is tapped, it copies the fields of the matching
 * product into a bundle and opens a DescriptionFragment, or brings an existing one back on top.
 * The image list and product list arrive through the arguments and are read back in onCreate, and
 * pos picks the same index in both. pos is written in onSaveInstanceState and restored in
 * onCreate, since a recreated instance starts with pos at 0. Unlike the banner page, entries are
 * plain image URLs with no '#' part.
 */
package com.jaldeza.apps.pageradapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvelio.app.DescriptionFragment;
import com.obvelio.app.R;
import com.jaldeza.apps.bean.Products;

import in.spicedigital.imgloader.ImageLoader;

import java.util.ArrayList;

public final class GalleryPagerFragment extends Fragment {
    private static final String KEY_CONTENT = "GalleryPagerFragment:Content";
    private static final String KEY_ICONS = "GalleryPagerFragment:Icons";
    private static final String KEY_POSITION = "GalleryPagerFragment:Position";
    private static final String KEY_IMAGES = "GalleryPagerFragment:Images";
    /**
     * Products go in via putSerializable, so saving the arguments needs every Products element to
     * be serializable.
     */
    private static final String KEY_PRODUCTS = "GalleryPagerFragment:Products";
    private int iconsId;
    int pos = 0;
    ImageLoader imgLoader;
    private ArrayList<String> imageList;
    private ArrayList<Products> productList;

    /**
     * Both lists are stored by reference, not copied, in the arguments, which a fragment recreated
     * by the system gets back. pos indexes into both of them.
     */
    public static GalleryPagerFragment newInstance(ArrayList<String> imageList, int position, ArrayList<Products> prodList) {
        GalleryPagerFragment fragment = new GalleryPagerFragment();
        fragment.pos = position;
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGES, imageList);
        args.putSerializable(KEY_PRODUCTS, prodList);
        fragment.setArguments(args);
        return fragment;

    }

    private String mContent = "???";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageList = getArguments().getStringArrayList(KEY_IMAGES);
        // The cast is unchecked and relies on newInstance having stored an ArrayList of Products
        // under this key.
        productList = (ArrayList<Products>) getArguments().getSerializable(KEY_PRODUCTS);
        // onSaveInstanceState always writes KEY_CONTENT, so it marks a recreated fragment;
        // otherwise pos stays as newInstance set it.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
            iconsId = savedInstanceState.getInt(KEY_ICONS);

            pos = savedInstanceState.getInt(KEY_POSITION);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.offer_pager_layout, container, false);
        ImageView img = (ImageView) rootView.findViewById(R.id.pagerImage);
        ImageLoader imgL = ImageLoader.getInstance(getActivity());
        // The entry is used whole as the URL, and pos must be a valid index into imageList.
        imgL.DisplayImage(imageList.get(pos), img);
        imgLoader = ImageLoader.getInstance(getActivity());

        img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Keys are filled field by field from the product at pos, with catName and catID
                // fixed; productList must have an entry at pos when the image is tapped.
                Bundle bundle = new Bundle();
                bundle.putString("catName", "Dummy");
                bundle.putString("prodId", productList.get(pos).product_id);
                bundle.putString("youPay", productList.get(pos).product_upay);
                bundle.putString("productMrp", productList.get(pos).product_mrp);
                bundle.putString("productName", productList.get(pos).product_name);
                bundle.putString("productBrand", productList.get(pos).product_brand);
                bundle.putString("productDtls", productList.get(pos).product_details);

                bundle.putString("productImg", productList.get(pos).product_image);
                bundle.putString("catID", "");
                bundle.putString("percentageOff", productList.get(pos).product_per_off);
                bundle.putString("savePrice", productList.get(pos).product_save_price);
                bundle.putString("sku", productList.get(pos).product_sku);
                bundle.putString("availState", productList.get(pos).product_state);

                bundle.putString("pwRatHP", productList.get(pos).product_power_rating_hp);
                bundle.putString("pwRatKW", productList.get(pos).product_power_rating_kw);
                bundle.putString("flowRate", productList.get(pos).product_flow_rate);
                bundle.putString("pro_pressure", productList.get(pos).product_pressure);
                bundle.putString("pro_bathrooms", productList.get(pos).product_no_of_rooms);

                // This uses the activity's support manager, where the banner page uses
                // getFragmentManager(), so the description page is added to the activity even if
                // this page lives in a child manager.
                FragmentManager fragManger = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragManger.beginTransaction();  
                
                // If a DescriptionFragment already exists, it is moved back on top with the
                // bundle built above.
                DescriptionFragment descFragment = (DescriptionFragment)fragManger.findFragmentByTag("DescriptionFragment");
                if (descFragment != null){
                    // putAll overwrites matching keys and keeps the rest of the old arguments.
                    descFragment.getArguments().putAll(bundle);
                    ft.remove(descFragment);
                    ft.add(R.id.content_frame, descFragment,"DescriptionFragment");
                    ft.commit();
                }else{
                    descFragment = DescriptionFragment.newInstance(productList);
                    descFragment.setArguments(bundle);
                    ft.add(R.id.content_frame, descFragment,"DescriptionFragment");
                    // Only a new instance is pushed on the back stack; Back does not undo moving
                    // an existing one back on top.
                    ft.addToBackStack("DescriptionFragment");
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
        // Writing pos lets onCreate put a recreated page back on the same index.
        outState.putInt(KEY_POSITION, pos);

    }
}
