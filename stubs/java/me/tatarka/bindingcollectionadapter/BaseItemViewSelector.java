// Stand-in for bindingcollectionadapter 1.x BaseItemViewSelector: a selector of one layout.
package me.tatarka.bindingcollectionadapter;

public abstract class BaseItemViewSelector<T> implements ItemViewSelector<T> {
    @Override
    public int viewTypeCount() {
        return 1;
    }
}
