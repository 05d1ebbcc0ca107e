package com.obdario.dynamic.view;

// Sizes the fragment's view so it fills the space left below the list header.
class ListHeightApplier implements Runnable {
   final HeaderHeightUpdater updater;

   ListHeightApplier(HeaderHeightUpdater updater) {
      this.updater = updater;
   }

   public void run() {
      HeaderHeightUpdater heightUpdater = this.updater;
      // Subtracts the header height stored by HeaderHeightUpdater, so it must run after that value
      // is set; a negative height results if the header is taller than the layout.
      heightUpdater.params.height = heightUpdater.fragment.rootView.getHeight() - heightUpdater.fragment.headerHeight;
      heightUpdater.fragment.noBlogView.setLayoutParams(heightUpdater.params);
   }
}
