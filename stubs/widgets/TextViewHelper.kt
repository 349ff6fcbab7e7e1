// Stand-in for a library helper over a text view.
package widgets

import android.widget.TextView

class TextViewHelper(val textView: TextView)
