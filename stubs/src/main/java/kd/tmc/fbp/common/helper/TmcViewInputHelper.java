// Replaces the host's treasury base library: values, must-input and visible state of a form's fields.
package kd.tmc.fbp.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.tmc.fbp.common.util.EmptyUtil;

public class TmcViewInputHelper {

    public static void setValWithoutPropChgEvt(IFormView view, IDataModel model, String field, Object value) {
        model.beginInit();
        model.setValue(field, value);
        model.endInit();
    }

    public static void clearValWithoutPropChgEvt(IFormView view, IDataModel model, String... fields) {
        for (String field : fields) {
            setValWithoutPropChgEvt(view, model, field, null);
        }
    }

    /** With any of the fields empty, one tip naming them and false. */
    public static boolean checkMustInput(IFormView view, IDataModel model, boolean flag, String[] fields) {
        List<String> empty = new ArrayList<>();
        for (String field : fields) {
            if (EmptyUtil.isEmpty(model.getValue(field))) {
                empty.add(field);
            }
        }
        if (!empty.isEmpty()) {
            view.showTipNotification(String.format(ResManager.loadKDString("请填写%s。", "TmcViewInputHelper_0",
                    "tmc-fbp-common"), String.join("、", empty)));
        }
        return empty.isEmpty();
    }

    public static void registerMustInput(IFormView view, boolean mustInput, String... fields) {
        view.setMustInput(mustInput, fields);
    }

    public static void registerVisibleStatus(IFormView view, String[] fields, boolean visible) {
        view.setVisible(visible, fields);
    }
}
