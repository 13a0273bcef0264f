// Stand-in for the host platform: what a plug-in reaches of its form.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    <T extends Control> T getControl(String key);

    IDataModel getModel();

    IPageCache getPageCache();

    FormShowParameter getFormShowParameter();

    void showTipNotification(String message);

    void showForm(FormShowParameter parameter);

    void setMustInput(boolean mustInput, String... keys);

    void setVisible(Boolean visible, String... keys);
}
