package app.bugreport;

import userconsent.ConsentView;

/**
 * The reporting screen that asks the app's team a question; its presenter is AskQuestionReport.
 */
public interface AskQuestionView extends ConsentView {
}
