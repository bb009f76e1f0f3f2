/*
 * Shows a list of products for one category or search text, loaded from a server, with sorting, a
 * filter dialog, a search box and a cart badge. A background task fetches a JSON array.
 * populateServerList turns each row into a Products bean and puts it into both productFinalList
 * (the full set) and templistdata (the shown set). It also gathers each numeric attribute into
 * lists that bound the filter sliders. The sort, filter and search handlers work on templistdata
 * in place and then notify the adapter built over it. Chosen sort and filter values are kept in
 * shared preferences, filter values as the category id, "###" and the value, and are restored only
 * when the stored id matches the current catID.
 */
package com.obvelio.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.jaldeza.apps.adapter.AnnouncementAdapter;
import com.jaldeza.apps.bean.CartProducts;
import com.jaldeza.apps.bean.Products;
import com.jaldeza.apps.database.SqlDatabase;
import com.jaldeza.apps.utils.ConnectionStatus;
import com.jaldeza.apps.utils.SaveSharedPrefenceSettings;
import com.jaldeza.parceble.ProductIdParceble;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment needs an arguments bundle set by whoever creates it, because onCreateView reads the
 * "group", "child", "data", "catID" and "list" entries from getArguments(). The network load is
 * started from onCreateView, so it runs again each time the view is rebuilt.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductList extends SherlockFragment {

    /**
     * Bundle key under which onSaveInstanceState stores catID and onCreate reads it back.
     */
    private static final String KEY_CAT = "ProductList:Content";

    SqlDatabase sqlDb;
    SaveSharedPrefenceSettings saveShared;
    /**
     * data is the search text from the arguments: when it is empty the load asks for the category
     * listing by catID, otherwise it runs a search. brand_selected and product_bathrooms are set
     * by the filter dialog's spinners, and product_pressure by its Filter button, before
     * tempListFilter runs.
     */
    String groupCategory, childCategory, data, brand_selected, product_pressure, product_bathrooms;
    DisplayMetrics metrics;
    AnnouncementAdapter adapter;
    RelativeLayout product_sort, filter;
    /**
     * The list the adapter is built with, holding the products now shown. Filtering rebuilds it
     * from productFinalList and sorting reorders it, in both cases in place, followed by
     * notifyDataSetChanged.
     */
    List<Products> templistdata;
    EditText editTxt;
    List<Products> globalListdata;
    /**
     * Brand names for the filter spinner. populateServerList rebuilds it with "SELECT BRAND"
     * first, and tempListFilter treats that first entry as no brand restriction.
     */
    List<String> brandList;
    /**
     * Every product from the last load, in server order. tempListFilter selects from it, the sort
     * and filter buttons check its size, and the cart fragment is created from it.
     */
    List<Products> productFinalList;
    ArrayList<CartProducts> productCartFinalList;
    Spinner brandName;
    ListView listView;
    /**
     * Raw texts read from the filter dialog's labels when Filter is pressed; each holds either a
     * slider position as a whole number or that label's placeholder text.
     */
    String filter_price, filter_flowrate, filter_powerrateHp, filter_powerrateKw;
    /**
     * The array parsed by the last getJSONFromServer or getJSONFromUrl call, or null if that call
     * failed; populateServerList reads its rows from this field.
     */
    JSONArray categoryJson;
    JSONObject categoryJsonObj;
    getProductDetailsFromOnServer getProductFromServer;
    ArrayList<ProductIdParceble> listdata;
    RelativeLayout relProgress, visiBle;
    ProgressBar progressUpdate;
    Button retry;
    TextView emptyList;
    /**
     * Rounded maximum of each attribute as a string, written each time the filter dialog opens.
     * tempListFilter puts it in place of a criterion whose label still shows its placeholder, so
     * that criterion keeps every product up to the maximum.
     */
    private String globalPrice = "", globalFlowRate = "", globalPowerRateHP = "", globalPowerRateKW = "", globalPressure = "";

    /**
     * Returns a fragment with no arguments, so the caller has to call setArguments with the keys
     * onCreateView reads before the view is created.
     */
    public static ProductList newInstance() {
        ProductList frag = new ProductList();
        return frag;
    }

    /**
     * Only writes the given value to the verbose log.
     */
    public void updateMyself(String updateValue) {
        Log.v("update", "weeee Fragment B updated me with" + updateValue);
    }


    /**
     * Restores catID from a saved state when one is present. onCreateView assigns catID again from
     * the arguments bundle, so once the view exists the arguments value is the one in effect.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAT)) {
            catID = savedInstanceState.getString(KEY_CAT);
        }
    }

    /**
     * One entry per parsed server row for each numeric attribute; populateServerList appends to
     * them. The filter dialog takes the minimum and maximum of each list to set its slider's
     * range.
     */
    ArrayList<Float> priceArrayList = new ArrayList<Float>();
    ArrayList<Float> flowRateArrayList = new ArrayList<Float>();
    ArrayList<Float> powerRateHpArrayList = new ArrayList<Float>();
    ArrayList<Float> powerRateKwArrayList = new ArrayList<Float>();
    ArrayList<Float> pressureArrayList = new ArrayList<Float>();
    int globalPosition = 0;

    /**
     * Builds every collection the rest of the fragment reads, takes the inputs from the arguments,
     * and wires the sort, filter, cart badge, search and retry handlers. It then starts the load
     * if a connection is available. The lists are created before the task starts because
     * onPostExecute and the handlers fill and read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment view must be; the fragment
        // manager adds it.
        View rootView = inflater.inflate(R.layout.product_list, container, false);

        categoryJsonObj = new JSONObject();
        brandList = new ArrayList<String>();
        templistdata = new ArrayList<Products>();
        globalListdata = new ArrayList<Products>();
        productFinalList = new ArrayList<Products>();
        sqlDb = new SqlDatabase(getActivity());
        productCartFinalList = new ArrayList<CartProducts>();
        // The sort choice, brand and bathroom positions and every filter value are read from and
        // written to this preferences helper.
        saveShared = SaveSharedPrefenceSettings.getInstance(getActivity());
        // getArguments() returns null when no bundle was set, and the getString calls below would
        // then throw.
        Bundle bundle = getArguments();
        groupCategory = bundle.getString("group");
        childCategory = bundle.getString("child");
        data = bundle.getString("data");
        catID = bundle.getString("catID");
        listdata = bundle.getParcelableArrayList("list");
        emptyList = (TextView) rootView.findViewById(R.id.emptylist);
        product_sort = (RelativeLayout) rootView.findViewById(R.id.product_sort);
        listView = (ListView) rootView.findViewById(R.id.listview);
        filter = (RelativeLayout) rootView.findViewById(R.id.filter);
        // The sort dialog opens only when the last load produced at least one product. The radio
        // button used last is preselected from shared preferences. The chosen order is applied and
        // saved only when Sort is pressed with an option checked.
        product_sort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int size = productFinalList.size();
                try {
                    if (size > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View view = inflater.inflate(R.layout.sort_dialog, null);

                        RadioButton byName = (RadioButton) view.findViewById(R.id.byName);
                        RadioButton lowtohigh = (RadioButton) view.findViewById(R.id.lowtohigh);
                        RadioButton hightolow = (RadioButton) view.findViewById(R.id.hightolow);

                        // The stored value is one of the three keys that the Sort button below
                        // writes: "byName", "byLowPrice" or "byHighPrice". Any other value leaves
                        // every radio button unchecked.
                        if (saveShared.getSelectedRadioButton() != null) {
                            if (saveShared.getSelectedRadioButton().equalsIgnoreCase("byName")) {
                                byName.setChecked(true);
                            } else if (saveShared.getSelectedRadioButton().equalsIgnoreCase("byLowPrice")) {
                                lowtohigh.setChecked(true);
                            } else if (saveShared.getSelectedRadioButton().equalsIgnoreCase("byHighPrice")) {
                                hightolow.setChecked(true);
                            }
                        }

                        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.sortRadioGroup);
                        builder.setTitle("Sort Products");
                        builder.setView(view);
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("Sort", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int id = radioGroup.getCheckedRadioButtonId();
                                if (id != -1) { // If anything is selected
                                    if (id == R.id.byName) {
                                        // Sorting reorders only templistdata, the products shown
                                        // now. A later filter rebuilds templistdata in
                                        // productFinalList order, so it drops this ordering until
                                        // Sort is pressed again.
                                        populateShortedListByName();
                                        saveShared.saveSelectedRadioButton("byName");
                                    } else if (id == R.id.lowtohigh) {
                                        populateShortedListByPrice("low");
                                        saveShared.saveSelectedRadioButton("byLowPrice");
                                    } else if (id == R.id.hightolow) {
                                        populateShortedListByPrice("high");
                                        saveShared.saveSelectedRadioButton("byHighPrice");
                                    }
                                }
                            }
                        });

                        builder.create();
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The filter dialog also opens only when the last load produced products. Each numeric
        // attribute gets a slider whose maximum is that attribute's rounded largest value and
        // whose starting position is its rounded smallest value. A stored choice for the same
        // category overrides that start. Pressing Filter stores each chosen value and passes the
        // label texts to tempListFilter.
        filter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int size = productFinalList.size();
                try {
                    if (size > 0) {
                        // Collections.max and min throw NoSuchElementException on an empty list.
                        // Any exception while building the dialog is caught at the end of this
                        // handler, and the dialog then does not open.
                        java.util.Collections.sort(priceArrayList);
                        Float maxValue = Collections.max(priceArrayList);
                        Float minValue = Collections.min(priceArrayList);

                        java.util.Collections.sort(flowRateArrayList);
                        Float flowRateMaxValue = Collections.max(flowRateArrayList);
                        Float flowRateMinValue = Collections.min(flowRateArrayList);

                        java.util.Collections.sort(powerRateHpArrayList);
                        Float powerHpMaxValue = Collections.max(powerRateHpArrayList);
                        Float powerHpMinValue = Collections.min(powerRateHpArrayList);

                        java.util.Collections.sort(powerRateKwArrayList);
                        Float powerKwMaxValue = Collections.max(powerRateKwArrayList);
                        Float powerKwMinValue = Collections.min(powerRateKwArrayList);

                        java.util.Collections.sort(pressureArrayList);
                        Float pressureMaxValue = Collections.max(pressureArrayList);
                        Float pressureMinValue = Collections.min(pressureArrayList);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View v = inflater.inflate(R.layout.filter_dialog, null);
                        builder.setTitle("Filter Products");
                        builder.setView(v);

                        final SeekBar sbBetVal = (SeekBar) v.findViewById(R.id.sbBetVal);
                        final TextView priceRange = (TextView) v.findViewById(R.id.tvBetVal);

                        final SeekBar flow_rate = (SeekBar) v.findViewById(R.id.flow_rate);
                        final TextView flowrateText = (TextView) v.findViewById(R.id.flowrateText);

                        final SeekBar power_rateSeekbar = (SeekBar) v.findViewById(R.id.power_rateSeekbar);
                        final TextView powerrateText = (TextView) v.findViewById(R.id.power_rateText);

                        final SeekBar power_rateSeekbarKw = (SeekBar) v.findViewById(R.id.power_rateSeekbarKw);
                        final TextView powerrateTextKw = (TextView) v.findViewById(R.id.power_rateTextKw);

                        final SeekBar pressure_seekbar = (SeekBar) v.findViewById(R.id.pressure_seekbar);
                        final TextView pressure = (TextView) v.findViewById(R.id.pressure);

                        final Spinner bathrooms_spinner = (Spinner) v.findViewById(R.id.bathrooms_spinner);

                        // A spinner local to the dialog, built over brandList and separate from
                        // the brandName field. Selecting an item puts its text in brand_selected
                        // and stores its position after the category id; for example the third
                        // brand in category 7 gives "7###2".
                        Spinner brandName = (Spinner) v.findViewById(R.id.brandSpinner);
                        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, brandList);
                        categoriesAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_items);
                        brandName.setAdapter(categoriesAdapter);

                        brandName.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int arg2, long arg3) {
                                brand_selected = "";
                                brand_selected = arg0.getItemAtPosition(arg2).toString();
                                saveShared.saveBrand(catID + "###" + String.valueOf(arg2));

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });

                        // A stored bathroom choice has the form catID, "###", position, and only
                        // the position after the separator is used. The spinner is therefore
                        // restored whatever category stored it: "7###2" selects the third entry.
                        // Both branches then attach the same listener, which stores each new
                        // position under the current catID.
                        if (!saveShared.getNoOfBathrooms().equals("") && saveShared.getNoOfBathrooms() != null) {
                            int noOfBathroom = Integer.parseInt(saveShared.getNoOfBathrooms().split("###")[1]);
                            bathrooms_spinner.setSelection(noOfBathroom);
                            bathrooms_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,

                                                           int arg2, long arg3) {
                                    product_bathrooms = "";
                                    product_bathrooms = arg0.getItemAtPosition(arg2).toString();
                                    saveShared.saveNoOfBathrooms(catID + "###" + String.valueOf(arg2));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }

                            });
                        } else {
                            bathrooms_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> arg0, View arg1,

                                                           int arg2, long arg3) {
                                    product_bathrooms = "";
                                    product_bathrooms = arg0.getItemAtPosition(arg2).toString();
                                    saveShared.saveNoOfBathrooms(catID + "###" + String.valueOf(arg2));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {
                                }

                            });
                        }

                        // SeekBar progress starts at zero, so the slider spans 0 to the rounded
                        // maximum and starts at the rounded minimum. For example, prices 199.4 and
                        // 450.6 give a range of 0 to 451 that starts at 199. No listener is
                        // attached yet, so this setProgress leaves the price label as it is.
                        sbBetVal.setMax(Math.round(maxValue));
                        sbBetVal.setProgress(Math.round(minValue));
                        TextView priceMin = (TextView) v.findViewById(R.id.pricemin);
                        priceMin.setText(String.valueOf(Math.round(minValue)));
                        TextView priceMax = (TextView) v.findViewById(R.id.pricemax);
                        priceMax.setText(String.valueOf(Math.round(maxValue)));

                        // tempListFilter uses this when the price label still shows "Price Range".
                        globalPrice = String.valueOf(Math.round(maxValue));

                        // A stored price has the form catID, "###", value, such as "7###300". It
                        // is applied only when the stored id matches catID, ignoring case. The
                        // slider then moves to the rounded value and the label shows the stored
                        // text. A value stored for another category leaves the slider at its
                        // minimum and the label as it was.
                        if (!saveShared.getFilterPrice().equals("") && saveShared.getFilterPrice() != null) {
                            String[] priceSharedPref = saveShared.getFilterPrice().split("###");
                            if (catID.equalsIgnoreCase(priceSharedPref[0])) {
                                sbBetVal.setProgress(Math.round(Float.parseFloat(priceSharedPref[1])));
                                priceRange.setText(String.valueOf(priceSharedPref[1]));

                                // The label shows the slider position as a whole number, or the
                                // "Price Range" placeholder at zero. The Filter button and
                                // tempListFilter treat that placeholder as no price chosen.
                                sbBetVal.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            priceRange.setText("Price Range");
                                        } else {
                                            priceRange.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            } else {
                                sbBetVal.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            priceRange.setText("Price Range");
                                        } else {
                                            priceRange.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            }
                        } else {
                            sbBetVal.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (progress == 0) {
                                        priceRange.setText("Price Range");
                                    } else {
                                        priceRange.setText(String.valueOf(progress));

                                    }
                                }
                            });
                        }

                        // Flow rate follows the same steps as price: a range of 0 to the rounded
                        // maximum, a start at the rounded minimum, a stored value restored for
                        // this category, and then a label listener whose placeholder is "Flow
                        // Rate".
                        flow_rate.setMax(Math.round(flowRateMaxValue));
                        flow_rate.setProgress(Math.round(flowRateMinValue));
                        TextView flowRateMin = (TextView) v.findViewById(R.id.flowRateMin);
                        flowRateMin.setText(String.valueOf(Math.round(flowRateMinValue)));
                        TextView flowRateMax = (TextView) v.findViewById(R.id.flowRateMax);
                        flowRateMax.setText(String.valueOf(Math.round(flowRateMaxValue)));

                        globalFlowRate = String.valueOf(Math.round(flowRateMaxValue));

                        if (!saveShared.getFilterFlowRate().equals("") && saveShared.getFilterFlowRate() != null) {
                            String[] flowRateSharedPref = saveShared.getFilterFlowRate().split("###");
                            if (catID.equalsIgnoreCase(flowRateSharedPref[0])) {
                                flow_rate.setProgress(Math.round(Float.parseFloat(flowRateSharedPref[1])));
                                flowrateText.setText(String.valueOf(flowRateSharedPref[1]));

                                flow_rate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            flowrateText.setText("Flow Rate");
                                        } else {
                                            flowrateText.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            } else {
                                flow_rate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            flowrateText.setText("Flow Rate");
                                        } else {
                                            flowrateText.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            }
                        } else {
                            flow_rate.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (progress == 0) {
                                        flowrateText.setText("Flow Rate");
                                    } else {
                                        flowrateText.setText(String.valueOf(progress));

                                    }
                                }
                            });
                        }

                        // Power rating in HP follows the same pattern. Its placeholder is "Power
                        // Rating(HP)", which the Filter button and tempListFilter both compare
                        // against, ignoring case, so the texts must stay identical.
                        power_rateSeekbar.setMax(Math.round(powerHpMaxValue));
                        power_rateSeekbar.setProgress(Math.round(powerHpMinValue));
                        TextView powerRatingHpMin = (TextView) v.findViewById(R.id.powerRatingHpMin);
                        powerRatingHpMin.setText(String.valueOf(Math.round(powerHpMinValue)));
                        TextView powerRatingHpMax = (TextView) v.findViewById(R.id.powerRatingHpMax);
                        powerRatingHpMax.setText(String.valueOf(Math.round(powerHpMaxValue)));

                        globalPowerRateHP = String.valueOf(Math.round(powerHpMaxValue));

                        if (!saveShared.getFilterPowerRateHP().equals("") && saveShared.getFilterPowerRateHP() != null) {
                            String[] powerRateHpSharedPref = saveShared.getFilterPowerRateHP().split("###");
                            if (catID.equalsIgnoreCase(powerRateHpSharedPref[0])) {
                                power_rateSeekbar.setProgress(Math.round(Float.parseFloat(powerRateHpSharedPref[1])));
                                powerrateText.setText(String.valueOf(powerRateHpSharedPref[1]));

                                power_rateSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            powerrateText.setText("Power Rating(HP)");
                                        } else {
                                            powerrateText.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            } else {
                                power_rateSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            powerrateText.setText("Power Rating(HP)");
                                        } else {
                                            powerrateText.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            }
                        } else {
                            power_rateSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (progress == 0) {
                                        powerrateText.setText("Power Rating(HP)");
                                    } else {
                                        powerrateText.setText(String.valueOf(progress));

                                    }
                                }
                            });
                        }

                        // Power rating in KW follows the same pattern, with the placeholder "Power
                        // Rating(KW)" shared in the same way with the Filter button and
                        // tempListFilter.
                        power_rateSeekbarKw.setMax(Math.round(powerKwMaxValue));
                        power_rateSeekbarKw.setProgress(Math.round(powerKwMinValue));
                        TextView powerRatingKwMin = (TextView) v.findViewById(R.id.powerRatingKwMin);
                        powerRatingKwMin.setText(String.valueOf(Math.round(powerKwMinValue)));
                        TextView powerRatingKwMax = (TextView) v.findViewById(R.id.powerRatingKwMax);
                        powerRatingKwMax.setText(String.valueOf(Math.round(powerKwMaxValue)));

                        globalPowerRateKW = String.valueOf(Math.round(powerKwMaxValue));

                        if (!saveShared.getFilterPowerRateKW().equals("") && saveShared.getFilterPowerRateKW() != null) {
                            String[] powerRateKwSharedPref = saveShared.getFilterPowerRateKW().split("###");
                            if (catID.equalsIgnoreCase(powerRateKwSharedPref[0])) {
                                power_rateSeekbarKw.setProgress(Math.round(Float.parseFloat(powerRateKwSharedPref[1])));
                                powerrateTextKw.setText(String.valueOf(powerRateKwSharedPref[1]));

                                power_rateSeekbarKw.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            powerrateTextKw.setText("Power Rating(KW)");
                                        } else {
                                            powerrateTextKw.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            } else {
                                power_rateSeekbarKw.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            powerrateTextKw.setText("Power Rating(KW)");
                                        } else {
                                            powerrateTextKw.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            }
                        } else {
                            power_rateSeekbarKw.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (progress == 0) {
                                        powerrateTextKw.setText("Power Rating(KW)");
                                    } else {
                                        powerrateTextKw.setText(String.valueOf(progress));

                                    }
                                }
                            });
                        }

                        // Pressure follows the same pattern. Rows whose pressure was "NA" were
                        // stored as zero, so they bring the range minimum down to 0 and pass any
                        // pressure bound of zero or more.
                        pressure_seekbar.setMax(Math.round(pressureMaxValue));
                        pressure_seekbar.setProgress(Math.round(pressureMinValue));
                        TextView pressureMin = (TextView) v.findViewById(R.id.pressureMin);
                        pressureMin.setText(String.valueOf(Math.round(pressureMinValue)));
                        TextView pressureMax = (TextView) v.findViewById(R.id.pressureMax);
                        pressureMax.setText(String.valueOf(Math.round(pressureMaxValue)));

                        globalPressure = String.valueOf(Math.round(pressureMaxValue));

                        if (!saveShared.getFilterPressure().equals("") && saveShared.getFilterPressure() != null) {
                            String[] pressureSharedPref = saveShared.getFilterPressure().split("###");
                            if (catID.equalsIgnoreCase(pressureSharedPref[0])) {
                                pressure_seekbar.setProgress(Math.round(Float.parseFloat(pressureSharedPref[1])));
                                pressure.setText(String.valueOf(pressureSharedPref[1]));

                                pressure_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            pressure.setText("Pressure(BAR)");
                                        } else {
                                            pressure.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            } else {
                                pressure_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        if (progress == 0) {
                                            pressure.setText("Pressure(BAR)");
                                        } else {
                                            pressure.setText(String.valueOf(progress));

                                        }
                                    }
                                });
                            }
                        } else {
                            pressure_seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (progress == 0) {
                                        pressure.setText("Pressure(BAR)");
                                    } else {
                                        pressure.setText(String.valueOf(progress));

                                    }
                                }
                            });
                        }

                        // Cancel closes the dialog without storing anything or changing the list,
                        // although spinner selections made while it was open have already been
                        // stored.
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        // Reads each label and stores it under the current catID unless it still
                        // shows its placeholder, so an untouched slider keeps any value stored
                        // earlier. The raw label texts, placeholders included, then go to
                        // tempListFilter, which maps each placeholder to the matching maximum.
                        builder.setPositiveButton("Filter", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                filter_price = priceRange.getText().toString();
                                if (!filter_price.equalsIgnoreCase("Price Range")) {
                                    saveShared.saveFilterPrice(catID + "###" + filter_price);
                                }
                                filter_flowrate = flowrateText.getText().toString();
                                if (!filter_flowrate.equalsIgnoreCase("Flow Rate")) {
                                    saveShared.saveFilterFlowRate(catID + "###" + filter_flowrate);
                                }
                                filter_powerrateHp = powerrateText.getText().toString();
                                if (!filter_powerrateHp.equalsIgnoreCase("Power Rating(HP)")) {
                                    saveShared.saveFilterPowerRateHP(catID + "###" + filter_powerrateHp);
                                }
                                filter_powerrateKw = powerrateTextKw.getText().toString();
                                if (!filter_powerrateKw.equalsIgnoreCase("Power Rating(KW)")) {
                                    saveShared.saveFilterPowerRateKW(catID + "###" + filter_powerrateKw);
                                }
                                // Pressure accepts three non-value texts: the placeholder with or
                                // without a space before the bracket, and "NA". None of the three
                                // is stored.
                                product_pressure = pressure.getText().toString();
                                if (!product_pressure.equalsIgnoreCase("Pressure (BAR)") && !product_pressure.equalsIgnoreCase("Pressure(BAR)") && !product_pressure.equalsIgnoreCase("NA")) {
                                    saveShared.saveFilterPressure(catID + "###" + product_pressure);
                                }
                                tempListFilter(filter_price, brand_selected, filter_flowrate, filter_powerrateHp, filter_powerrateKw, product_pressure, product_bathrooms);
                            }
                        });

                        builder.create();
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ActionBar ab = getSherlockActivity().getSupportActionBar();
        ab.getCustomView();
        // The badge is a static view held by ProductHomeScreen, so this listener replaces whatever
        // listener was set on it before. It opens the cart only when the stored cart count is
        // above zero. An existing fragment tagged "CartProduct" is removed and added again in one
        // transaction with no back-stack entry. Otherwise a new cart fragment is created from
        // productFinalList and added with a back-stack entry, so Back returns to this list.
        ProductHomeScreen.badgeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (saveShared.getCartCount() > 0) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment fragment = getFragmentManager().findFragmentByTag("CartProduct");
                        if (fragment != null) {
                            ft.remove(fragment);
                            ft.add(R.id.content_frame, fragment, "CartProduct");
                            ft.commit();
                        } else {
                            Fragment cartFragment = CartProductList.newInstance(productFinalList);
                            ft.add(R.id.content_frame, cartFragment, "CartProduct");
                            ft.addToBackStack("CartProduct");
                            ft.commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Every text change in the search box goes through textWatcher. textWatcher reads editTxt
        // only when it is called, so editTxt has to be assigned before the watcher is attached, as
        // it is here.
        editTxt = (EditText) rootView.findViewById(R.id.searchBar);

        final ImageView searchImg = (ImageView) rootView.findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        editTxt.addTextChangedListener(textWatcher);
        searchImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });

        // These views show the loading and retry states. While loading, relProgress and the
        // progress bar are visible. When offline or after a failed load, visiBle and relProgress
        // are visible and the progress bar is hidden.
        progressUpdate = (ProgressBar) rootView.findViewById(R.id.progressUpdate);
        relProgress = (RelativeLayout) rootView.findViewById(R.id.relProgress);
        visiBle = (RelativeLayout) rootView.findViewById(R.id.visiBle);
        retry = (Button) rootView.findViewById(R.id.retry);

        // From API 11, AsyncTask.execute runs tasks one at a time on a serial executor;
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this load run alongside other tasks.
        // Older versions take the plain execute branch.
        if (ConnectionStatus.isConnected(getActivity())) {
            visiBle.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getProductFromServer = new getProductDetailsFromOnServer();
                getProductFromServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                getProductFromServer = new getProductDetailsFromOnServer();
                getProductFromServer.execute();
            }
        } else {
            visiBle.setVisibility(View.VISIBLE);
            relProgress.setVisibility(View.VISIBLE);
            progressUpdate.setVisibility(View.GONE);
        }

        // Retry does nothing while there is no connection. When connected it hides the retry panel
        // and starts a new task, replacing the reference held in getProductFromServer.
        retry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ConnectionStatus.isConnected(getActivity())) {
                    visiBle.setVisibility(View.GONE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        getProductFromServer = new getProductDetailsFromOnServer();
                        getProductFromServer.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        getProductFromServer = new getProductDetailsFromOnServer();
                        getProductFromServer.execute();
                    }
                }
            }

        });

        return rootView;
    }


    /**
     * Fetches the product array off the main thread and fills the screen on the main thread.
     * doInBackground returns null on any failure, whether a failed request or a response that does
     * not parse, and onPostExecute turns null into the retry state.
     */
    private class getProductDetailsFromOnServer extends AsyncTask<String, Void, JSONArray> {
        /**
         * Holds the array returned by getJSONFromServer; that call also stores the same array in
         * the fragment's categoryJson field, which populateServerList reads.
         */
        JSONArray getCategoryJson = new JSONArray();

        @Override
        protected void onPreExecute() {
            relProgress.setVisibility(View.VISIBLE);
            progressUpdate.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONArray doInBackground(String... urls) {
            try {
                // An empty search text means a category listing keyed by catID. Any other text
                // becomes a URL-encoded search query, so spaces and symbols are escaped; for
                // example "hot water" is sent as "hot+water".
                if (data.equalsIgnoreCase("")) {
                    getCategoryJson = getJSONFromServer("https://api.store.example/catalog/productlist?category_id=" + catID);
                } else {
                    getCategoryJson = getJSONFromServer("https://api.store.example/catalog/search?query=" + URLEncoder.encode(data, "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return getCategoryJson;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // Status starts empty, so neither branch at the end runs unless one of the result
            // cases sets it.
            String strStatus = "";
            // the screen may have been left while the load ran
            if (getActivity() == null) {
                return;
            }
            // On a null result the toast tells the user, and the status "ERR" shows the retry panel.
            if (result == null) {
                relProgress.setVisibility(View.GONE);
                progressUpdate.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Network Issue!", Toast.LENGTH_SHORT).show();
                strStatus = "ERR";
            } else if (result != null) {
                // An empty array counts as DONE without touching the lists, so the screen shows
                // whatever they held before, and the empty label appears if productFinalList is
                // empty.
                if (result.length() == 0) {
                    strStatus = "DONE";
                } else {
                    // populateServerList returns the status of the last row it processed.
                    strStatus = populateServerList(result);
                }
            }
            if (strStatus.equalsIgnoreCase("DONE")) {
                relProgress.setVisibility(View.GONE);
                progressUpdate.setVisibility(View.GONE);
                // The empty label follows productFinalList, the full set, which right after a load
                // holds the same products as templistdata.
                if (productFinalList.size() == 0) {
                    emptyList.setVisibility(View.VISIBLE);
                } else {
                    emptyList.setVisibility(View.GONE);
                }
                // A new adapter over templistdata is built on each successful load and attached to
                // the list, replacing any adapter the search box created earlier.
                Fragment fragment = new DescriptionFragment();
                adapter = new AnnouncementAdapter(ProductList.this.getActivity(), templistdata, fragment, getFragmentManager(), catID);
                listView.setAdapter(adapter);
            } else if (strStatus.equalsIgnoreCase("ERR")) {
                visiBle.setVisibility(View.VISIBLE);
                relProgress.setVisibility(View.VISIBLE);
                progressUpdate.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Works like getJSONFromServer: it sends a POST to the URL, reads the body as trimmed UTF-8
     * and returns the array under "Product", or null. It also writes that result into
     * categoryJson.
     */
    public JSONArray getJSONFromUrl(String url) {
        String str = "";
        HttpClient myClient = new DefaultHttpClient();
        HttpPost myConnection = new HttpPost(url);
        try {
            HttpResponse response = myClient.execute(myConnection);
            str = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            categoryJson = null;
        } catch (IOException e) {
            e.printStackTrace();
            categoryJson = null;
        }

        try {
            categoryJson = new JSONObject(str)
                    .getJSONArray("Product");
        } catch (Exception e) {
            e.printStackTrace();
            categoryJson = null;
        }
        return categoryJson;
    }

    //	Filters the product list by the criteria chosen in the filter dialog
    public void tempListFilter(String priceGiven, String brand, String flowRate, String powerRatingHP, String powerRatingKW, String productPressure, String noOfBathroomsProduct) {

        // Each numeric criterion is an upper bound. A parameter that still holds its label
        // placeholder is replaced by the matching rounded maximum from the last dialog, so it
        // keeps every product up to that maximum. For example, prices 200 and 450 with "Price
        // Range" give a bound of 450 and keep both; a slider at 300 keeps only the 200 product.
        float filterPriceValue = 0, filterFlowRate = 0, filterPowerRate = 0, filterPowerRateKw = 0, filterProductPressure = 0;
        String pressureValue = "";
        filterPriceValue = Float.parseFloat((priceGiven.equalsIgnoreCase("Price Range")) ? globalPrice : priceGiven);
        filterFlowRate = Float.parseFloat((flowRate.equalsIgnoreCase("Flow Rate")) ? globalFlowRate : flowRate);
        filterPowerRate = Float.parseFloat((powerRatingHP.equalsIgnoreCase("Power Rating(HP)")) ? globalPowerRateHP : powerRatingHP);
        filterPowerRateKw = Float.parseFloat((powerRatingKW.equalsIgnoreCase("Power Rating(KW)")) ? globalPowerRateKW : powerRatingKW);
        pressureValue = (productPressure.equalsIgnoreCase("Pressure (BAR)") || productPressure.equalsIgnoreCase("NA") || productPressure.equalsIgnoreCase("Pressure(BAR)")) ? globalPressure : productPressure;
        // A pressure that does not parse leaves the bound at zero, so only products whose pressure
        // is zero, or whose fields failed to parse, pass it.
        try {
            filterProductPressure = Float.parseFloat(pressureValue);

        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        try {
            // templistdata is cleared and refilled in place in productFinalList order, so any
            // earlier sort is lost.
            templistdata.clear();
            for (int i = 0; i < productFinalList.size(); i++) {
                float productPriceValue = 0, productFlowRateValue = 0, productPowerRatingValue = 0, productPowerRatingKwValue = 0, productPressureValue = 0;
                // If any one field of a product fails to parse, all five values fall back to zero,
                // which passes every bound of zero or more. "Rs.", "rs." and commas are removed
                // from the price first, so "Rs.1,250" becomes "1250".
                try {
                    String tempPrice = productFinalList.get(i).product_upay.replaceAll("Rs.", "").replace("rs.", "").replaceAll(",", "");
                    productPriceValue = Float.parseFloat(tempPrice);
                    productFlowRateValue = Float.parseFloat(productFinalList.get(i).product_flow_rate);
                    productPowerRatingValue = Float.parseFloat(productFinalList.get(i).product_power_rating_hp);
                    productPowerRatingKwValue = Float.parseFloat(productFinalList.get(i).product_power_rating_kw);
                    productPressureValue = Float.parseFloat(productFinalList.get(i).product_pressure);
                } catch (Exception e) {
                    e.printStackTrace();
                    productPriceValue = 0;
                    productFlowRateValue = 0;
                    productPowerRatingValue = 0;
                    productPowerRatingKwValue = 0;
                    productPressureValue = 0;
                }
                // The branch depends on the brand_selected field, not on the brand parameter. When
                // that field is the "SELECT BRAND" entry, brand is ignored; otherwise a product
                // must also match the brand parameter, ignoring case. In both branches the
                // bathroom test passes every product when the choice is the first entry of the
                // bathrooms array. For any other choice it requires the product's room count text
                // to equal it.
                if (brand_selected.equalsIgnoreCase("SELECT BRAND")) {
                    if ((productPriceValue <= filterPriceValue && productFlowRateValue <= filterFlowRate && productPowerRatingValue <= filterPowerRate && productPowerRatingKwValue <= filterPowerRateKw && productPressureValue <= filterProductPressure) && (noOfBathroomsProduct.equals(getResources().getStringArray(R.array.bathrooms)[0]) || noOfBathroomsProduct.equalsIgnoreCase(productFinalList.get(i).product_no_of_rooms))) {
                            templistdata.add(productFinalList.get(i));
                    }
                } else {
                    if ((brand.equalsIgnoreCase(productFinalList.get(i).product_brand) && productPriceValue <= filterPriceValue && productFlowRateValue <= filterFlowRate && productPowerRatingValue <= filterPowerRate && productPowerRatingKwValue <= filterPowerRateKw && productPressureValue <= filterProductPressure) && (noOfBathroomsProduct.equals(getResources().getStringArray(R.array.bathrooms)[0]) || noOfBathroomsProduct.equalsIgnoreCase(productFinalList.get(i).product_no_of_rooms))) {
                            templistdata.add(productFinalList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (templistdata.size() == 0) {
            emptyList.setVisibility(View.VISIBLE);
        } else {
            emptyList.setVisibility(View.GONE);
        }
        // adapter is created only after the first successful load or the first search keystroke.
        // Before that it is null here, and there is no list on screen to refresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sorts the shown products by name with String.compareTo, which orders by character code, so
     * upper-case names come first: "Zeta" sorts before "alpha". A null name makes the comparator
     * throw; the catch logs it and the adapter is not notified.
     */
    public void populateShortedListByName() {
        try {
            java.util.Collections.sort(templistdata, new Comparator<Products>() {
                @Override
                public int compare(Products myBean1, Products myBean2) {
                    return myBean1.product_name.compareTo(myBean2.product_name);
                }

            });
            if (templistdata.size() == 0) {
                emptyList.setVisibility(View.VISIBLE);
            } else {
                emptyList.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts by product_upay parsed as a float, ascending, and reverses the result for "high". For
     * example 300, 100, 200 become 100, 200, 300, and for "high" 300, 200, 100. Any other flag
     * keeps ascending order. A price that does not parse makes the comparator throw; the catch
     * logs it and the adapter is not notified.
     */
    public void populateShortedListByPrice(String flag) {
        try {
            java.util.Collections.sort(templistdata, new Comparator<Products>() {
                @Override
                public int compare(Products myBean1, Products myBean2) {
                    return Float.compare(Float.parseFloat(myBean1.product_upay), Float.parseFloat(myBean2.product_upay));
                }
            });
            if (templistdata.size() == 0) {
                emptyList.setVisibility(View.VISIBLE);
            } else {
                emptyList.setVisibility(View.GONE);
            }
            if (flag.equalsIgnoreCase("high")) {
                java.util.Collections.reverse(templistdata);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one Products entry from an object whose "productCompleteJson" array holds the product
     * info at index 0 and the media list at index 1. It follows fixed nested keys down to each
     * "content" string. A missing image, special price or price leaves that field as an empty
     * string, but a missing name or description abandons the whole entry. The entry goes into
     * productFinalList only, so it stays off screen until a filter rebuilds templistdata. Brand is
     * fixed at "Not Specify" and the savings fields at zero.
     */
    public void getProductDetail(JSONObject jsObj) {
        try {
            String imageUrl = "";
            JSONArray productCompleteJsonArray = jsObj.getJSONArray("productCompleteJson");
            JSONObject jsonObject = productCompleteJsonArray.getJSONObject(0);
            JSONObject jsonObjectImageUrl = productCompleteJsonArray.getJSONObject(1);
            try {
                JSONObject envelope = jsonObjectImageUrl.getJSONObject("SOAP-ENV:Envelope");
                JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
                JSONObject mediaListResponse = body.getJSONObject("ns1:catalogProductAttributeMediaListResponse");
                JSONObject mediaResult = mediaListResponse.getJSONObject("result");

                JSONObject mediaItem = mediaResult.getJSONObject("item");
                JSONObject urlJson = mediaItem.getJSONObject("url");

                imageUrl = urlJson.getString("content").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // loadingMoreData is false while the entry is built and goes back to true only after
            // the entry is added; if parsing fails in between, it stays false.
            loadingMoreData = false;
            categoryJsonObj = jsonObject;
            JSONObject envelope = jsonObject.getJSONObject("SOAP-ENV:Envelope");
            JSONObject body = envelope.getJSONObject("SOAP-ENV:Body");
            JSONObject infoResponse = body.getJSONObject("ns1:catalogProductInfoResponse");
            JSONObject info = infoResponse.getJSONObject("info");

            JSONObject product_id = info.getJSONObject("product_id");
            // These reads discard their values, but a missing key still throws and abandons the
            // entry.
            product_id.getString("content").toString();

            JSONObject set = info.getJSONObject("set");
            set.getString("content").toString();

            JSONObject description = info.getJSONObject("description");
            String description_string = description.getString("content").toString();

            JSONObject name = info.getJSONObject("name");
            String name_string = name.getString("content").toString();

            JSONObject sku = info.getJSONObject("sku");
            sku.getString("content").toString();

            JSONObject special_price;
            String special_price_string = "";
            try {
                special_price = info.getJSONObject("special_price");
                special_price_string = special_price.getString("content").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject price;
            String price_string = "";
            try {
                price = info.getJSONObject("price");
                price_string = price.getString("content").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String product_brand = "Not Specify";

            Products pr = new Products();
            pr.product_name = name_string;
            pr.product_brand = product_brand;
            pr.product_image = imageUrl;
            pr.product_details = description_string;
            pr.product_mrp = price_string;
            pr.product_upay = special_price_string;
            pr.product_save_price = "You Save " + "0";
            pr.product_per_off = "0";
            productFinalList.add(pr);

            loadingMoreData = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an HTTP POST with no body, reads the whole response as UTF-8 and trims it. It then
     * expects a JSON object whose "Product" key holds an array. On a network error str stays
     * empty, so the parse fails as well and null is returned. The result, array or null, is also
     * left in categoryJson for populateServerList. The request blocks, so this runs on the
     * background thread.
     */
    public JSONArray getJSONFromServer(String url) {
        String str = "";
        HttpClient myClient = new DefaultHttpClient();
        HttpPost myConnection = new HttpPost(url);
        try {
            HttpResponse response = myClient.execute(myConnection);
            str = EntityUtils.toString(response.getEntity(), "UTF-8").trim();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            categoryJson = null;
        } catch (IOException e) {
            e.printStackTrace();
            categoryJson = null;
        }

        try {
            // A body that is not a JSON object, or has no "Product" array, also gives null.
            categoryJson = new JSONObject(str)
                    .getJSONArray("Product");
        } catch (Exception e) {
            e.printStackTrace();
            categoryJson = null;
        }
        return categoryJson;
    }

    /**
     * Rebuilds productFinalList, templistdata and brandList from the rows in the categoryJson
     * field, which getJSONFromServer set; onPostExecute passes that same array as the argument. A
     * row with a missing key or a non-numeric number is not added to the product lists. The status
     * returned is that of the last row: "DONE" if it parsed, "ERR" if it failed. So with three
     * rows where only the last is bad, two products are added and "ERR" is returned, which
     * onPostExecute shows as the retry state.
     */
    public String populateServerList(JSONArray jsonAry) {
        productFinalList.clear();
        templistdata.clear();
        String status = "ERR";
        if (categoryJson == null) {
            status = "ERR";
        } else {
            brandList.clear();
            // "SELECT BRAND" stays at index 0 as the no-brand choice. Brands are then added in
            // first-seen order without duplicates, compared case-sensitively, so "Acme" and "ACME"
            // would both appear.
            brandList.add("SELECT BRAND");
            for (int i = 0; i < categoryJson.length(); i++) {
                try {
                    JSONObject row = categoryJson.getJSONObject(i);

                    Products pr = new Products();

                    pr.product_id = row.getString("product_id");
                    pr.product_name = row.getString("product_name");

                    pr.product_brand = row.getString("product_brand");

                    String str = row.getString("product_brand");
                    if (!brandList.contains(str))
                        brandList.add(row.getString("product_brand"));
                    pr.product_image = row.getString("product_image_url");

                    pr.product_details = row.getString("product_long_desc");
                    pr.product_mrp = row.getString("product_price");

                    pr.product_sku = row.getString("product_sku");
                    priceArrayList.add(Float.parseFloat(row.getString("product_price")));

                    pr.product_quantity = "0";

                    pr.product_power_rating_hp = row.getString("product_power_rating_hp");
                    powerRateHpArrayList.add(Float.parseFloat(row.getString("product_power_rating_hp")));

                    pr.product_power_rating_kw = row.getString("product_power_rating_kw");
                    powerRateKwArrayList.add(Float.parseFloat(row.getString("product_power_rating_kw")));

                    pr.product_flow_rate = row.getString("product_flow_rate");
                    flowRateArrayList.add(Float.parseFloat(row.getString("product_flow_rate")));

                    pr.product_state = row.getString("product_state");
                    // A pressure of "NA", in any case, is stored as "00.00" so that it parses to
                    // 0.0 for the pressure list and for the filter.
                    if (row.getString("product_pressure").equalsIgnoreCase("NA")) {
                        pr.product_pressure = "00.00";
                    } else {
                        pr.product_pressure = row.getString("product_pressure");
                    }
                    pressureArrayList.add(Float.parseFloat(pr.product_pressure));

                    pr.product_no_of_rooms = row.getString("product_no_of_rooms");

                    pr.product_upay = row.getString("product_special_price");

                    // The saving is list price minus special price. For example, price 500 and
                    // special price 400 give a saving of 100.0, stored as "100.0", and 100 / 500
                    // times 100 gives 20 percent, stored as "20". A list price of zero gives a
                    // float infinity or NaN here instead of an exception.
                    Float savePrice = Float.parseFloat(row.getString("product_price")) - Float.parseFloat(row.getString("product_special_price"));
                    pr.product_save_price = "" + savePrice;
                    Float percent_off = (savePrice / Float.parseFloat(row
                            .getString("product_price")))
                            * 100;
                    int perOFF = Math.round(percent_off);
                    pr.product_per_off = "" + perOFF;

                    // The same Products object goes into both lists, so a change made to an entry
                    // through one list is seen through the other.
                    productFinalList.add(pr);
                    templistdata.add(pr);
                    status = "DONE";

                } catch (Exception e) {
                    e.printStackTrace();
                    status = "ERR";
                }
            }
        }
        return status;

    }


    //Saving catID in SavedInstanceState
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CAT, catID);
    }

    /**
     * Starts and stops analytics tracking for the host activity in step with this fragment's
     * onStart and onStop, so the two calls stay paired.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    /**
     * The category id from the arguments or the saved state. It goes into the load URL and
     * prefixes every stored filter, brand and bathroom value.
     */
    String catID = "";
    /**
     * Set only by getProductDetail, around building an entry.
     */
    private boolean loadingMoreData = true;
    boolean loadingMore = false;
    int temp = 0;

    /**
     * Only afterTextChanged does anything. It lower-cases the whole box text with the default
     * locale and passes it to the adapter's filter. If no load has finished yet, it first creates
     * an adapter over templistdata without attaching it to listView. A later successful load
     * replaces it with an attached one.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            String text = editTxt.getText().toString()
                    .toLowerCase(Locale.getDefault());
            if (adapter == null) {
                Fragment fragment = new DescriptionFragment();
                adapter = new AnnouncementAdapter(ProductList.this.getActivity(), templistdata, fragment, getFragmentManager(), catID);
            }
            adapter.filter(text);

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    };

}
