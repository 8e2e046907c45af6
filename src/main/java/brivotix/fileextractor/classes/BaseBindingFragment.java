package brivotix.fileextractor.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A base fragment class that binds view components with butterknife
 */
public abstract class BaseBindingFragment extends Fragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before onViewCreated, so @BindView fields are set when subclasses use
        // them.
        ButterKnife.bind(this, rootView);
        // Exceptions from subclass setup are discarded, and the root view is returned either way.
        try {
            onViewCreated(rootView);
        } catch (Exception e) {
        }
        return rootView;
    }


    /**
     * Layout resource inflated as this fragment's root view.
     */
    protected abstract int getLayoutId();

    /**
     * Called with the inflated and bound root view
     */

    protected abstract void onViewCreated(View view);
}
