package app.editor.panel;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.MaskItem;
import app.res.ViewIds;
import app.editor.adapters.MaskAdapter;

import java.io.IOException;
import java.util.ArrayList;

// ShapeFragment — the mask-shape picker panel. Lists the files of the "mask" asset folder in a
// 4-column grid rendered through MaskAdapter.
public class ShapeFragment extends Fragment {

    // ShapeListener — contract for the host-side handler of the shape panel.
    public interface ShapeListener {
    }

    public ShapeListener listener;
    public Context context;
    public MaskAdapter shapeAdapter;
    public RecyclerView recyclerView;
    public ArrayList<MaskItem> maskItems = new ArrayList<>();

    // MaskHandler — item listener handed to MaskAdapter; MaskClickListener reaches this fragment
    // (and its listener) through it.
    public static class MaskHandler implements MaskAdapter.MaskItemListener {
        public final ShapeFragment fragment;

        public MaskHandler(ShapeFragment fragment) {
            this.fragment = fragment;
        }
    }

    // adapterListener — item listener handed to MaskAdapter.
    public MaskAdapter.MaskItemListener adapterListener = new MaskHandler(this);

    // onCreateView — inflates fragment_shape, wires the RecyclerView with a
    // GridLayoutManager(context, 4), enumerates the "mask" assets and binds the adapter.
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_shape, container, false);

        // The context is taken from the inflated view so the layout manager and the adapter share
        // it.
        context = root.getContext();
        recyclerView = (RecyclerView) root.findViewById(ViewIds.shaperecyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // AssetManager.list returns the entry names under assets/mask. An IOException is
            // logged, and the grid is then bound with whatever items were already collected.
            final String[] maskFiles = getActivity().getApplicationContext().getAssets().list("mask");
            for (int i = 0; i < maskFiles.length; i++) {
                // One MaskItem is created per asset name, in the order list() returned them.
                maskItems.add(new MaskItem(maskFiles[i]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        shapeAdapter = new MaskAdapter(context, maskItems);
        recyclerView.setAdapter(shapeAdapter);
        // The item listener is assigned after setAdapter.
        shapeAdapter.listener = adapterListener;

        return root;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
