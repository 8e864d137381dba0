/*
 * Static state shared by the activities: database helper, current quiz and timer view.
 */
package net.zenvotra.quizz;

import android.widget.TextView;

public class Global {
    static  DbHelper db = null;
    static ClassQuiz quiz = null;
    static int maxquiz = 100;
    static TextView display;
}
