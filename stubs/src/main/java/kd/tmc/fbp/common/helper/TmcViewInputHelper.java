// Replaces the host's treasury base library.
package kd.tmc.fbp.common.helper;

import java.util.Arrays;
import java.util.stream.Collectors;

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

    public static boolean checkMustInput(IFormView view, IDataModel model, boolean flag, String[] fields) {
        String empty = Arrays.stream(fields).filter(field -> EmptyUtil.isEmpty(model.getValue(field)))
                .collect(Collectors.joining("、"));
        if (!empty.isEmpty()) {
            view.showTipNotification(String.format(ResManager.loadKDString("请填写%s。", "TmcViewInputHelper_0",
                    "tmc-fbp-common"), empty));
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
