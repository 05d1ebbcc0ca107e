package com.obdario.dynamic.view;

// Stores the current header height, then resizes the view on its next layout pass.
class HeaderHeightUpdater implements Runnable {
   final DynamicListFragmentNew fragment;
   final android.widget.RelativeLayout.LayoutParams params;

   HeaderHeightUpdater(DynamicListFragmentNew fragment, android.widget.RelativeLayout.LayoutParams params) {
      this.fragment = fragment;
      this.params = params;
   }

   public void run() {
      DynamicListFragmentNew listFragment = this.fragment;
      // Reads the header's measured height; this is 0 if the header has not been laid out yet.
      listFragment.headerHeight = listFragment.blogAdapter.getHeaderLayout().getHeight();
      // Posted rather than run inline so the resize happens after the header height read above, on
      // a later pass of the view's message queue.
      this.fragment.noBlogView.post(new ListHeightApplier(this));
   }
}
