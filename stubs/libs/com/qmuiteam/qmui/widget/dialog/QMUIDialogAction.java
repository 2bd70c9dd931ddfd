// Stand-in for QMUI 1.x QMUIDialogAction (not served for the support library): the listener of a
// dialog button.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
