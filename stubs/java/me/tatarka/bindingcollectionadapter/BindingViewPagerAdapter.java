// Stand-in for bindingcollectionadapter 1.x BindingViewPagerAdapter: one bound page per item.
package me.tatarka.bindingcollectionadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BindingViewPagerAdapter<T> extends PagerAdapter {
    public interface PageTitles<T> {
        CharSequence getPageTitle(int position, T item);
    }

    private final ItemViewArg<T> itemViewArg;
    private List<T> items;
    private PageTitles<T> pageTitles;

    private final ItemsObserver<T> observer = new ItemsObserver<T>() {
        @Override
        void onAnyChange() {
            notifyDataSetChanged();
        }
    };

    public BindingViewPagerAdapter(ItemViewArg<T> itemViewArg) {
        this.itemViewArg = itemViewArg;
    }

    public void setItems(List<T> items) {
        if (observer.follow(items)) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setPageTitles(PageTitles<T> pageTitles) {
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles == null ? null : pageTitles.getPageTitle(position, items.get(position));
    }

    /** Each page's root is tagged with its item. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = items.get(position);
        itemViewArg.select(position, item);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), itemViewArg.layoutRes(), container, false);
        binding.setVariable(itemViewArg.bindingVariable(), item);
        binding.executePendingBindings();
        View view = binding.getRoot();
        view.setTag(item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        Object item = ((View) object).getTag();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == item)
                    return i;
            }
        }
        return POSITION_NONE;
    }
}
