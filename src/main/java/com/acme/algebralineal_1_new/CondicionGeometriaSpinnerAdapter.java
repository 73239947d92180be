/*
 * Shows a list of CondicionGeometria in a spinner. getView draws the closed spinner's chosen entry
 * from spinner_selected_item, and getDropDownView draws each row of the open list from
 * spinner_list_item. Both reuse the supplied convertView and read entries from datos, the same
 * list given to the base adapter.
 */
package com.acme.algebralineal_1_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CondicionGeometriaSpinnerAdapter extends ArrayAdapter<CondicionGeometria> {

    List<CondicionGeometria> datos;
    private Context context;

    CondicionGeometriaSpinnerAdapter(Context context, List<CondicionGeometria> datos) {
        super(context, R.layout.spinner_selected_item, datos);
        this.context = context;
        this.datos = datos;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
        }

        // Checked separately from inflation, so a recycled row that has no holder yet gets one.
        // Its views are then looked up once and reused through the tag.
        if (convertView.getTag() == null) {
            FilaCondicionHolder holder = new FilaCondicionHolder();
            holder.setIcono((ImageView) convertView.findViewById(R.id.icono));
            holder.setTextView((TextView) convertView.findViewById(R.id.texto));
            convertView.setTag(holder);
        }

        CondicionGeometria condicionGeometria = datos.get(position);
        ((FilaCondicionHolder) convertView.getTag()).getIcono().setImageResource(condicionGeometria.getIcono());
        ((FilaCondicionHolder) convertView.getTag()).getTextView().setText(condicionGeometria.getNombre());
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.spinner_selected_item, null);
        }

        ((TextView) convertView.findViewById(R.id.texto)).setText(datos.get(position).getNombre());
        // The closed spinner shows the icon as the view's background, while the drop-down rows set
        // it as the image source.
        convertView.findViewById(R.id.icono).setBackgroundResource(datos.get(position).getIcono());
        return convertView;
    }

    /**
     * Caches a drop-down row's icon and text views in the row's tag, so findViewById runs only
     * when the holder is created.
     */
    private static class FilaCondicionHolder {
        private ImageView icono;
        private TextView textView;

        public ImageView getIcono() {
            return icono;
        }

        TextView getTextView() {
            return textView;
        }

        public void setIcono(ImageView icono) {
            this.icono = icono;
        }

        void setTextView(TextView textView) {
            this.textView = textView;
        }
    }
}
