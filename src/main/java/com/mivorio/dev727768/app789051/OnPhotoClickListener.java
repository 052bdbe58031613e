package com.mivorio.dev727768.app789051;

/**
 * Told which photo of a grid was tapped, by its adapter position.
 */
public interface OnPhotoClickListener {
    void onPhotoSelected(int position);
}
