/*
 * Receives the FileLoaderBean of the list item the user tapped.
 */
package com.cydarex.demo.ui.common;

import com.cydarex.demo.bean.FileLoaderBean;

public interface OnFileLoaderClickListener {
    void onItemClick(FileLoaderBean bean);
}
