/*
 * Stand-in for com.yancy.imageselector.ImageSelectorActivity (image picker library), written from
 * the app's callers. The screen, built in code, lists the pictures (and, with showVideo, the
 * videos) on the device's storage from MediaStore, newest first, and returns the chosen paths:
 * "select_result" (ArrayList<String>) and "select_result_type" (1 pictures, 2 a video), with
 * RESULT_OK. A camera cell takes a new photo; crop() has the single picture cropped square first.
 */
package com.yancy.imageselector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_TYPE = "select_result_type";
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    private static final int REQUEST_PERMISSION = 3;
    private static final int REQUEST_CAMERA_PERMISSION = 4;
    private static final int COLUMNS = 3;

    private ImageConfig config;
    private final List<Media> media = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView submitView;
    private MediaAdapter adapter;
    private Uri cameraUri;
    private Uri cropUri;

    /** One picture or video on the device. */
    private static class Media {
        final long id;
        final String path;
        final boolean video;
        final long dateAdded;

        Media(long id, String path, boolean video, long dateAdded) {
            this.id = id;
            this.path = path;
            this.video = video;
            this.dateAdded = dateAdded;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        selected.addAll(config.pathList);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(config.steepToolBarColor);
        }
        setContentView(buildContent());
        updateSubmit();

        String[] permissions = readPermissions();
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissions) {
                if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            loadMedia();
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    private String[] readPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return config.showVideo
                    ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            loadMedia();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    /**
     * An app that declares the camera permission may only start the camera app once it is
     * granted; one that does not declare it needs nothing for that.
     */
    private boolean cameraPermissionMissing() {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            String[] requested = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String p : requested) {
                    if (Manifest.permission.CAMERA.equals(p)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(config.titleBgColor);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(config.titleTextColor);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        back.setGravity(Gravity.CENTER);
        back.setPadding(dp(14), 0, dp(14), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(this);
        title.setText(config.showVideo ? "图片和视频" : "图片");
        title.setTextColor(config.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        submitView = new TextView(this);
        submitView.setTextColor(config.titleSubmitTextColor);
        submitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        submitView.setGravity(Gravity.CENTER);
        submitView.setPadding(dp(14), 0, dp(14), 0);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) {
                    finishWith(selected, TYPE_IMAGE);
                }
            }
        });
        titleBar.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        adapter = new MediaAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** The submit button shows how many are chosen; a single pick returns at once, so it hides. */
    private void updateSubmit() {
        if (!config.mutiSelect) {
            submitView.setVisibility(View.GONE);
            return;
        }
        submitView.setText("完成(" + selected.size() + "/" + config.maxSize + ")");
        submitView.setEnabled(!selected.isEmpty());
        submitView.setAlpha(selected.isEmpty() ? 0.5f : 1f);
    }

    /** Pictures, and videos when asked for, newest first. */
    private void loadMedia() {
        media.clear();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if (config.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
        Collections.sort(media, new Comparator<Media>() {
            @Override
            public int compare(Media a, Media b) {
                return a.dateAdded == b.dateAdded ? 0 : (a.dateAdded > b.dateAdded ? -1 : 1);
            }
        });
        adapter.notifyDataSetChanged();
    }

    private void query(Uri uri, boolean video) {
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = getContentResolver().query(uri, projection, MediaStore.MediaColumns.SIZE + ">0", null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null) {
                    media.add(new Media(cursor.getLong(0), path, video, cursor.getLong(2)));
                }
            }
        } finally {
            cursor.close();
        }
    }

    private int cameraCells() {
        return config.showCamera ? 1 : 0;
    }

    private void onCellClick(int position) {
        if (position < cameraCells()) {
            openCamera();
            return;
        }
        Media m = media.get(position - cameraCells());
        if (m.video) {
            ArrayList<String> one = new ArrayList<>();
            one.add(m.path);
            finishWith(one, TYPE_VIDEO);
        } else if (!config.mutiSelect) {
            pickSingle(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, m.id), m.path);
        } else if (selected.contains(m.path)) {
            selected.remove(m.path);
            updateSubmit();
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(m.path);
            updateSubmit();
            adapter.notifyDataSetChanged();
        }
    }

    /** Returns the one picture, cropped first when the config asks for it. */
    private void pickSingle(Uri uri, String path) {
        if (config.crop && startCrop(uri)) {
            return;
        }
        ArrayList<String> one = new ArrayList<>();
        one.add(path);
        finishWith(one, TYPE_IMAGE);
    }

    /** A new MediaStore picture entry, for the camera or the cropper to write into. */
    private Uri newImageUri(String prefix) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, prefix + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void openCamera() {
        if (config.mutiSelect && selected.size() >= config.maxSize) {
            Toast.makeText(this, "最多选择" + config.maxSize + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cameraPermissionMissing()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = newImageUri("IMG_");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the system cropper on uri, square; false when the device has none. */
    private boolean startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        if (intent.resolveActivity(getPackageManager()) == null) {
            return false;
        }
        cropUri = newImageUri("CROP_");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CROP);
        return true;
    }

    /** File path of a MediaStore entry. */
    private String pathOf(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && cameraUri != null) {
            Uri uri = cameraUri;
            cameraUri = null;
            if (resultCode != RESULT_OK) {
                getContentResolver().delete(uri, null, null);
                return;
            }
            String path = pathOf(uri);
            if (!config.mutiSelect) {
                pickSingle(uri, path);
            } else {
                selected.add(path);
                finishWith(selected, TYPE_IMAGE);
            }
        } else if (requestCode == REQUEST_CROP && cropUri != null) {
            Uri uri = cropUri;
            cropUri = null;
            if (resultCode != RESULT_OK) {
                getContentResolver().delete(uri, null, null);
                return;
            }
            ArrayList<String> one = new ArrayList<>();
            one.add(pathOf(uri));
            finishWith(one, TYPE_IMAGE);
        }
    }

    private void finishWith(ArrayList<String> paths, int type) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(paths));
        data.putExtra(EXTRA_RESULT_TYPE, type);
        setResult(RESULT_OK, data);
        finish();
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameraCells() + media.size();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraCells() ? null : media.get(position - cameraCells());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraCells() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            if (position < cameraCells()) {
                TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(ImageSelectorActivity.this);
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(0xFF555555);
                return camera;
            }
            Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell();
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.bind(media.get(position - cameraCells()));
            return cell;
        }
    }

    /** One grid cell: the picture, its check mark (multi-select) and a mark for videos. */
    private class Cell extends FrameLayout {
        final ImageView image;
        final TextView check;
        final TextView videoMark;

        Cell() {
            super(ImageSelectorActivity.this);
            image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            check = new TextView(getContext());
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LayoutParams checkParams = new LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
            checkParams.setMargins(0, dp(6), dp(6), 0);
            addView(check, checkParams);

            videoMark = new TextView(getContext());
            videoMark.setText("视频");
            videoMark.setTextColor(Color.WHITE);
            videoMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            videoMark.setBackgroundColor(0x88000000);
            videoMark.setPadding(dp(4), dp(1), dp(4), dp(1));
            addView(videoMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        }

        void bind(Media m) {
            config.imageLoader.displayImage(getContext(), m.path, image);
            videoMark.setVisibility(m.video ? VISIBLE : GONE);
            boolean checkable = config.mutiSelect && !m.video;
            check.setVisibility(checkable ? VISIBLE : GONE);
            boolean on = checkable && selected.contains(m.path);
            GradientDrawable mark = new GradientDrawable();
            mark.setShape(GradientDrawable.OVAL);
            mark.setColor(on ? config.steepToolBarColor : 0x44000000);
            mark.setStroke(dp(1), Color.WHITE);
            check.setBackground(mark);
            check.setText(on ? String.valueOf(selected.indexOf(m.path) + 1) : "");
            if (on) {
                image.setColorFilter(0x66000000);
            } else {
                image.clearColorFilter();
            }
        }
    }
}
