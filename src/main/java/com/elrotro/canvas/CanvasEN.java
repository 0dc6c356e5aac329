/*
 * Implements a tracing canvas: a foreground image, held as a Pixmap and uploaded to a Texture, is
 * erased along the user's drag so that a background texture drawn beneath it shows through, one
 * stroke at a time. Each stroke is a list of points read from a JSON file or passed as an array. A
 * stroke of several points becomes a Catmull-Rom spline that the pen must follow from its start,
 * while a one-point stroke is finished by a single touch near it. The pen listener tracks progress
 * along the spline and erases with CLEAR fills. When a trace fails it restores the foreground from
 * a per-stroke backup; when it succeeds it advances currentStroke and rebuilds the guide dots
 * through start. The group must be on a BaseStage before start is first called, because sounds are
 * registered then; after the last stroke the background image fades in and onFinish runs, and
 * reset followed by start begins again.
 */
package com.elrotro.canvas;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;
import cn.mirato.utils.TimeListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.widget.SpineGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/**
 * Stroke points and pen positions are in this group's coordinates with y growing upward, while
 * Pixmap rows grow downward, so every erase point is flipped with pixmap.getHeight() - y before
 * drawing.
 */
public class CanvasEN extends BaseGroup implements Dispose {

    // 区域
    private int[] space = null;
    /**
     * Shift of the background, used when draw paints bgTexture and when bg is placed on completion
     * or reset.
     */
    private Vector2 bgOffset = new Vector2();
    // 判断完成阈值
    private float minProgress = 1f;
    // 当前进度
    private float progress = 0;
    // 点移动的最大速度
    private float maxSpeed = 0, speedRadix = 3;

    // 当前笔画索引
    private int currentStroke = 0;
    // 是否绘制画布
    private boolean drawing = true;

    // 上一次绘制的坐标
    private Vector2 last = new Vector2();

    // 写坏了就舍弃此轮
    private boolean isOut = false;
    // 是否完成此轮
    private boolean isOver  = false;
    // 点的位置
    private Vector2[][] points;

    // 背景
    private Texture bgTexture;
    // 前置画布
    private Pixmap pixmap;
    // 前置画布的备份
    private Pixmap backup;
    // 前置素材
    private Texture fgTexture;
    // 前置素材的路径
    private String fgPath;
    // 擦除探测半径
    private int radius;
    // 距离线多少距离擦除
    private float distance;

    // 单词
    private String wordPath;
    /**
     * Optional word sound; when null, canvas_word is not registered and the dots fly off silently.
     */
    private String soundPath;
    // 路径
    private CatmullRomSpline<Vector2> spline;

    // 完成的回调
    private Runnable onFinish;

    /**
     * Background child image, kept transparent until the last stroke is done and then faded in
     * over the canvas.
     */
    private BaseImage bg;
    // 选中粒子
    private CCParticleActor cc;
    /**
     * The draggable pen; its listener drives all tracing, and it is made untouchable during a
     * trace and while the dots are appearing.
     */
    private BaseImage pen;

    /**
     * Guide markers for the current stroke: one for a one-point stroke, otherwise one per interior
     * point, with dots[i] placed on points[i + 1]. start rebuilds them for each stroke.
     */
    private SpineGroup[] dots;
    /**
     * Parallel to dots; true once a dot has been sent away, so dotsFadeOut animates each dot once
     * and dotsFadeIn brings back only those that left.
     */
    private boolean[] isDots;

    /**
     * The stage's shared sound set, filled by initSound; it is null until the first start, so
     * nothing that plays sound may run before that.
     */
    private BaseSound sound;

    /**
     * Hint timer constructed with 5; when it fires it pulses the pen and ripples the dots, then
     * restarts itself. It joins the parent in timerStart and is removed once the word is finished.
     */
    private TimeListener timer;

    /**
     * The foreground file is loaded twice, into pixmap and backup, so backup starts as an unerased
     * copy; the group takes the foreground's size so that touch coordinates and pixmap pixels
     * match one to one.
     */
    private CanvasEN(String bgPath, String fgPath, String penPath,
                     String wordPath, String soundPath, int radius,
                     String jsonPath, Vector2[][] points, Runnable onFinish) {
        // Exactly one of jsonPath and points is used. The JSON is an array of strokes, each an
        // array of objects with float x and y; if both or neither are given, points stays null.
        if (jsonPath != null && points == null) {
            String json = Resource.getFile(jsonPath).readString();
            JSONArray array = JSONArray.parseArray(json);
            this.points = new Vector2[array.size()][];
            for (int i = 0; i < array.size(); i++) {
                JSONArray ja = (JSONArray) array.get(i);
                this.points[i] = new Vector2[ja.size()];
                for (int j = 0; j < ja.size(); j++) {
                    JSONObject jb = (JSONObject) ja.get(j);
                    this.points[i][j] = new Vector2(jb.getFloat("x"), jb.getFloat("y"));
                }
            }
        }
        else if (jsonPath == null && points != null) {
            this.points = points;
        }

        if (bgPath != null) bgTexture = Resource.getResource().get(bgPath);
        pixmap = new Pixmap(Resource.getResource().file(fgPath));
        // Fills with CLEAR must overwrite pixels rather than blend, or erasing would change
        // nothing and backup copies would not restore erased areas. Blending belongs to each
        // Pixmap, so it is set on this one, on backup and on the one reset() reloads.
        pixmap.setBlending(Pixmap.Blending.None);
        // Every later fill on pixmap uses this CLEAR color, so each fillCircle or fillTriangle
        // punches a transparent hole.
        pixmap.setColor(Color.CLEAR);
        backup = new Pixmap(Resource.getResource().file(fgPath));
        backup.setBlending(Pixmap.Blending.None);
        fgTexture = new Texture(pixmap);
        setSize(fgTexture.getWidth(), fgTexture.getHeight());
        setOrigin(Align.center);

        this.fgPath = fgPath;
        this.radius = radius;
        // The start and off-line tolerance is 1.5 times the radius, held between 50 and 100:
        // radius 20 gives 30, raised to 50; radius 40 gives 60; radius 80 gives 120, cut to 100.
        this.distance = MathUtils.clamp(radius * 1.5f, 50, 100);
        this.wordPath = wordPath;
        this.soundPath = soundPath;
        this.onFinish = onFinish;

        bg = new BaseImage(bgPath);
        bg.setTouchable(Touchable.disabled);
        // Starts fully transparent; fillFgTexture fades it in and reset fades it out.
        bg.setColor(1, 1, 1, 0);
        addActors(bg);

        cc = new CCParticleActor("common/canvas/tuowei.plist");
        cc.setPositionType(1);
        // The trail particle is kept after it finishes, so touchDown can reset it and add it again
        // for each stroke.
        cc.setAutoRemoveOnFinish(false);

        pen = new BaseImage(penPath);
        pen.setOrigin(Align.center);
        pen.setColor(1, 1, 1, 0);
        addActor(pen);

        timer = new TimeListener(5) {
            @Override
            public void timeUp() {
                // 简单循环
                pen.addAction(repeat(2, sequence(
                        run(new Runnable() {
                            @Override
                            public void run() {
                                sound.play("canvas_scale", false);
                            }
                        }),
                        scaleTo(1.1f, 1.1f, 0.2f), scaleTo(1, 1, 0.2f)
                )));
                // Each dot plays idle2 and then idle, delayed 0.2 seconds per index so the ripple
                // runs along the stroke.
                for (int i = 0; i < dots.length; i++) {
                    final SpineGroup spine = dots[i];
                    spine.addAction(delay(0.2f * i, run(spine.animRun("idle2", false,
                            spine.animRun("idle", false)))));
                }
                // reStart makes the hint repeat for as long as the timer stays on the parent.
                timer.reStart();
            }
        };

        initListener();
        pen.setTouchable(Touchable.disabled);
    }

    public CanvasEN(String bgPath, String fgPath, String penPath,
                  String wordPath, String soundPath, int radius,
                  Vector2[][] points, Runnable onFinish) {
        this(bgPath, fgPath, penPath, wordPath, soundPath, radius, null, points, onFinish);
    }

    public CanvasEN(String bgPath, String fgPath, String penPath,
                  String wordPath, String soundPath, int radius,
                  String jsonPath, Runnable onFinish) {
        this(bgPath, fgPath, penPath, wordPath, soundPath, radius, jsonPath, (Vector2[][]) null, onFinish);
    }

    /**
     * getStage must be a BaseStage, so this can only run once the group is on the stage. ratio is
     * 0.5 divided by the current volume: at volume 0.8 it is 0.625.
     */
    private void initSound() {
        BaseStage stage = (BaseStage) getStage();
        sound = stage.getSounds();
        float ratio = 0.5f / sound.getVolume();
        sound.add("canvas_click", "common/canvas/sfx_click.mp3", ratio);
        sound.add("canvas_scale", "common/canvas/sfx_scale.mp3", ratio);
        sound.add("canvas_dots_in", "common/canvas/en/sfx_dots_in.mp3", ratio);
        sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", ratio);
        sound.add("canvas_right", "common/canvas/sfx_right.mp3", ratio);
        sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", ratio);
        if (soundPath != null)
            sound.add("canvas_word", soundPath, ratio);
    }

    private void initListener() {
        pen.addListener(new InputListener() {
            // Progress at the previous drag event, used to cap how far a single event may advance.
            float lastTemp = 0;

            // Four corners of the rectangle erased between the last point and the current one,
            // reused on every drag.
            Vector2[] vs = new Vector2[] {
                    new Vector2(), new Vector2(), new Vector2(), new Vector2()
            };

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer can trace.
                if (pointer > 0) return false;

                sound.play("canvas_click", false);

                CanvasEN.this.timer.reset();

                // Each new attempt clears the failed and finished flags and restarts progress,
                // even if the touch is then refused below.
                isOut = false;
                isOver = false;

                progress = 0;
                Vector2 v = pen.localToParentCoordinates(new Vector2(x, y));

                // The touch must land within distance of the start: the lone point for a one-point
                // stroke, otherwise controlPoints[1], where a non-continuous Catmull-Rom curve
                // begins. Returning false leaves the pen touchable, so the user can try again.
                if (distance < (points[currentStroke].length == 1 ?
                        Vector2.len(v.x - points[currentStroke][0].x, v.y - points[currentStroke][0].y) :
                        Vector2.len(v.x - spline.controlPoints[1].x, v.y - spline.controlPoints[1].y))) {
                    System.out.println("not start from beginning!!!");
                    // 不是从起点开始的，不算
                    return false;
                }

                lastTemp = 0;

                // Disabled so no new touch starts on the pen during this gesture; resetFgTexture
                // or start sets it again.
                pen.setTouchable(Touchable.disabled);

                Base.setPosInt(pen, v.x, v.y, Align.center);

                // The trail restarts at the touch point and is placed just below the pen in draw
                // order.
                cc.setPosition(v.x, v.y);
                cc.set_duration(-1);
                cc.reset();
                addActorBefore(pen, cc);

                // Flip into pixmap rows; last is kept in pixmap space for the next drag segment.
                v.y = pixmap.getHeight() - v.y;
                last.set(v.x, v.y);

                // Erase a disc at the start, then upload the whole pixmap to the texture so the
                // change shows.
                pixmap.fillCircle((int) v.x, (int) v.y, radius);
                fgTexture.draw(pixmap, 0, 0);

                // A one-point stroke is complete after a valid touch, and no spline exists for it.
                if (points[currentStroke].length == 1) {
                    isOver = true;
                    progress = 1;

                    // The index advances before dotsRemove and start run, so dotsRemove looks at
                    // currentStroke - 1 and start builds the next stroke.
                    currentStroke++;
                    // After the last stroke the word is filled. Otherwise the pen fades, the dots
                    // leave and the next stroke is built half a second later, with the pen kept
                    // untouchable until start enables it.
                    if (currentStroke == points.length) {
                        fillFgTexture();
                    } else {
                        sound.play("canvas_right", false);
                        cc.set_duration(0.2f);
                        pen.addAction(sequence(
                                fadeOut(0.2f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        dotsRemove();
                                    }
                                }),
                                delay(0.5f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        start(true);
                                    }
                                })
                        ));
                    }
                }

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Ignored once the attempt has failed or finished, until the next touchDown clears
                // the flags.
                if (isOut || isOver) return;

                Vector2 v = pen.localToParentCoordinates(new Vector2(x, y));
                // temp is the spline parameter nearest the touch, or -1 when no candidate lies
                // within distance.
                final float temp = getNearestProgress(v);

                System.out.println("temp = " + temp + (progress > temp ? "\t倒退！！！" : ""));

                // 没有足够接近线段，或者进度往回走，都算结束
                if (temp == -1 || temp < progress - 0.5f / spline.spanCount
                        // 允许一个最大速度
                        || temp - lastTemp >= maxSpeed) {
                    // The trace fails when the touch is off the line, when it moves back more than
                    // half a span, or when one event jumps by maxSpeed or more. For the backward
                    // case, with spanCount 4 and progress 0.6, anything below 0.475 fails. Failure
                    // restores the foreground.
                    isOut = true;
                    resetFgTexture();

                    System.out.println("out!!!");
                } else {
                    // Small backward moves are tolerated but never lower progress.
                    if (temp >= progress) progress = temp;

                    // Dots up to the progress reached so far are sent away.
                    dotsFadeOut();

                    Base.setPosInt(pen, v.x, v.y, Align.center);
                    cc.setPosition(v.x, v.y);

                    v.y = pixmap.getHeight() - v.y;

                    // 加入角度
                    float angle = new Vector2(v.x, v.y).sub(last).angleRad();
                    float width = new Vector2(v.x, v.y).sub(last).len();

                    // Corners of a rectangle two radii tall and as long as the move, built at the
                    // origin. It is then turned to the move's angle and shifted to last, so
                    // together with the circles the erased shape is a capsule from last to v.
                    vs[0].set(0, -radius);
                    vs[1].set(0, +radius);
                    vs[2].set(width, -radius);
                    vs[3].set(width, +radius);

                    for (Vector2 vec : vs) {
                        vec.rotateRad(angle);
                        vec.add(last);
                        // Negative rows are clamped to the pixmap's top edge.
                        if (vec.y < 0) vec.y = 0;
                    }

                    // The rectangle is filled as two triangles that share the diagonal from corner
                    // 1 to corner 2.
                    pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y,
                            (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
                    pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y,
                            (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);

                    pixmap.fillCircle((int) v.x, (int) v.y, radius);
                    fgTexture.draw(pixmap, 0, 0);
                    // last advances only on accepted moves; after a failure the next attempt
                    // starts again from touchDown.
                    last.set(v.x, v.y);

                    // A minProgress below 1 lets a stroke finish short of its end; progress is
                    // then set to 1.
                    if (progress >= minProgress) {
                        isOver = true;
                        progress = 1;

                        currentStroke++;
                        if (currentStroke == points.length) {
                            fillFgTexture();
                        } else  {
                            sound.play("canvas_right", false);
                            cc.set_duration(0.2f);
                            pen.addAction(sequence(
                                    fadeOut(0.2f),
                                    run(new Runnable() {
                                        @Override
                                        public void run() {
                                            dotsRemove();
                                        }
                                    }),
                                    delay(0.5f),
                                    run(new Runnable() {
                                        @Override
                                        public void run() {
                                            start(true);
                                        }
                                    })
                            ));
                        }
                    }
                }

                // Updated on every event, rejected ones included, so the speed check compares
                // consecutive events.
                lastTemp = temp;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Lifting before the stroke is done counts as a failure and undoes this stroke's
                // erasing. An attempt already marked out was restored when it failed.
                if (isOut || isOver) return;
                resetFgTexture();
            }
        });
    }

    /**
     * Tries each interior control point from 1 to spanCount + 1 as a candidate, projects the touch
     * onto its chord, then measures the true distance to the curve at that parameter. Only
     * candidates nearer than distance count; the closest wins, and -1 means none did.
     */
    private float getNearestProgress(Vector2 in) {
        float d = distance, p = -1;
        for (int i = 1; i <= spline.spanCount + 1; i++) {
            float temp1 = getProgress(in, i);
            float temp2 = getDistanceToCRSpline(temp1, in);
            if (temp2 < d) {
                d = temp2;
                p = temp1;
            }
        }
        return p;
    }

    /**
     * Maps a touch to a spline parameter by projecting it onto the chord between control point
     * span and a neighbour. Each chord is treated as an equal share of 0 to 1, so control point k
     * stands for (k - 1) / spanCount.
     */
    private float getProgress(Vector2 in, int span) {
        float result;

        // At the final control point, a touch made before any progress is read as 0 rather than as
        // the curve's end.
        if (span == 0 || (span == spline.spanCount +1 && progress <= 0))
            result = 0;
        else {
            int n = span;

            Vector2 nearest = spline.controlPoints[n];
            Vector2 previous = spline.controlPoints[n > 0 ? n - 1 : spline.spanCount - 1];
            Vector2 next = spline.controlPoints[n + 1];

            Vector2 P1;
            Vector2 P2;
            Vector2 P3;
            // The first point has only a following chord and the last only a preceding one; in
            // between, the chord toward the nearer neighbour is used. When that chord starts at
            // previous, n steps back so that n - 1 still names the chord's first point.
            if (n == 1) {
                P1 = nearest;
                P2 = next;
                P3 = in;
            } else if (n == spline.spanCount + 1) {
                P1 = previous;
                P2 = nearest;
                P3 = in;

                if (n > 0) n--;
                else n = spline.spanCount - 1;
            } else {
                float dstPrev2 = in.dst2(previous);
                float dstNext2 = in.dst2(next);

                if (dstNext2 < dstPrev2) {
                    P1 = nearest;
                    P2 = next;
                    P3 = in;
                }
                else {
                    P1 = previous;
                    P2 = nearest;
                    P3 = in;

                    if (n > 0) n--;
                    else n = spline.spanCount - 1;
                }
            }

            float L1Sqr = P1.dst2(P2);
            float L2Sqr = P3.dst2(P2);
            float L3Sqr = P3.dst2(P1);

            float L1 = (float) Math.sqrt(L1Sqr);

            // By the law of cosines, s is the distance from P2 to the foot of the touch on line
            // P1P2, and L1 must be nonzero. Example: P1 (0,0), P2 (10,0) and touch (4,3) give L1
            // 10, L2² 45, L3² 25, s 6, u 0.4; with n 2 and spanCount 4 the result is 1.4 / 4 =
            // 0.35.
            float s = (L2Sqr + L1Sqr - L3Sqr) / (2 * L1);

            float u = (L1 - s) / L1;
            // A touch beyond either end of the chord is held to that end.
            u = MathUtils.clamp(u, 0, 1);

            result = (n - 1 + u) / spline.spanCount;
            result = MathUtils.clamp(result, 0, 1);
        }

        return result;
    }

    /**
     * The real distance from the touch to the curve point at parameter u, which confirms the chord
     * estimate.
     */
    private float getDistanceToCRSpline (float u, Vector2 in) {
        Vector2 out = new Vector2();
        spline.valueAt(out, u);
        return out.dst(in);
    }

    // 没写好，恢复原状
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        pen.addAction(sequence(
                fadeOut(0.1f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        // After the fade, the pen is straightened, moved back to the stroke's
                        // first point, shown, and made touchable, and the dots and hint timer are
                        // restored.
                        pen.setRotation(0);
                        Base.setPosInt(pen,
                                points[currentStroke][0].x,
                                points[currentStroke][0].y,
                                Align.center);
                        pen.addAction(fadeIn(0.1f));
                        pen.setTouchable(Touchable.enabled);
                        dotsFadeIn();
                        timer.reStart();
                    }
                })
        ));
        // The pixmap is restored at once from the backup taken when the stroke began, so earlier
        // strokes stay erased and only this stroke's marks vanish.
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
    }

    // 当前单词完成
    private void fillFgTexture() {
        sound.play("canvas_fill", false);
        // The hint timer is removed so it stops firing once the word is done.
        timer.remove();
        bg.setPosition(bgOffset.x, bgOffset.y);
        bg.addAction(sequence(fadeIn(0.2f), run(new Runnable() {
            @Override
            public void run() {
                dotsRemove();
                // Once bg is fully shown, the canvas textures stop being drawn and onFinish runs
                // if it is set.
                drawing = false;
                if (onFinish != null) onFinish.run();
            }
        })));
        pen.addAction(fadeOut(0.2f));
        cc.set_duration(0.2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch color is saved, tinted with this actor's color and parentAlpha for the canvas
        // textures, and restored before the children draw.
        float c = batch.getPackedColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (drawing) {
            // bgTexture is painted first so it shows through the pixels erased from fgTexture on
            // top of it.
            if (bgTexture != null) {
                batch.draw(bgTexture, getX() + bgOffset.x, getY() + bgOffset.y);
            }
            batch.draw(fgTexture, getX(), getY());
        }

        batch.setPackedColor(c);

        // Children such as bg, the dots, the trail and the pen draw over the canvas.
        super.draw(batch, parentAlpha);
    }

    private void dotsFadeOut() {
        // For a one-point stroke the isDots flag stops repeated calls from restarting the dot's
        // flight.
        if (points[currentStroke].length == 1) {
            if (isDots[0]) return;
            isDots[0] = true;
            dots[0].clearActions();
            dots[0].addAction(parallel(
                    Actions.moveBy(MathUtils.randomSign() * MathUtils.random(170, 190), 0, 0.4f),
                    sequence(Actions.moveBy(0, MathUtils.random(90, 110), 0.25f), Actions.moveBy(0, MathUtils.random(-65, -55), 0.15f)),
                    fadeOut(0.5f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            if (soundPath != null) sound.play("canvas_word", false);
                        }
                    })
            ));
        } else {
            // Dot i sits at points[i + 1], which is parameter i / (length - 3), so dots at or
            // below progress go. With 7 points and progress 0.5, (7 - 3) * 0.5 = 2 sends dots 0 to
            // 2.
            for (int i = 0; i <= (points[currentStroke].length - 3) * progress; i++) {
                if (isDots[i]) continue;
                isDots[i] = true;
                dots[i].clearActions();
                // Word dots, at every space-th index, fly off sideways in an arc with the word
                // sound; arrows just shrink and fade.
                if (i % space[currentStroke] == 0)
                    dots[i].addAction(parallel(
                            Actions.moveBy(MathUtils.randomSign() * MathUtils.random(170, 190), 0, 0.4f),
                            sequence(Actions.moveBy(0, MathUtils.random(90, 110), 0.25f), Actions.moveBy(0, MathUtils.random(-65, -55), 0.15f)),
                            fadeOut(0.5f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    if (soundPath != null) sound.play("canvas_word", false);
                                }
                            })
                    ));
                else
                    dots[i].addAction(parallel(scaleTo(0.5f, 0.5f, 0.1f), fadeOut(0.1f)));
            }
        }
    }

    private void dotsFadeIn() {
        if (points[currentStroke].length == 1) {
            if (!isDots[0]) return;
            isDots[0] = false;
            dots[0].clearActions();
            Base.setPosInt(dots[0], points[currentStroke][0].x, points[currentStroke][0].y, Align.center);
        } else {
            // Only dots that left come back. Word dots moved during their flight, so they are put
            // back on their points first, while arrows only undo the shrink.
            for (int i = 0; i < points[currentStroke].length - 2; i++) {
                if (!isDots[i]) continue;
                isDots[i] = false;
                dots[i].clearActions();
                if (i % space[currentStroke] == 0)
                    Base.setPosInt(dots[i], points[currentStroke][i + 1].x, points[currentStroke][i + 1].y, Align.center);
                dots[i].addAction(parallel(scaleTo(1, 1, 0.1f), fadeIn(0.1f)));
            }
        }
    }

    private void dotsRemove() {
        // Runs after currentStroke has advanced, so the finished stroke is currentStroke - 1.
        if (points[currentStroke - 1].length == 1) {
            dots[0].clearActions();
            dots[0].addAction(sequence(
                    parallel(scaleTo(0.5f, 0.5f, 0.1f), fadeOut(0.1f)),
                    Actions.removeActor()
            ));
        } else {
            // Every dot of the finished stroke shrinks, fades and is removed from the group.
            for (int i = 0; i < isDots.length; i++) {
                dots[i].clearActions();
                dots[i].addAction(sequence(
                        parallel(scaleTo(0.5f, 0.5f, 0.1f), fadeOut(0.1f)),
                        Actions.removeActor()
                ));
            }
        }
    }

    /**
     * Each run tilts the pen to the side opposite its current rotation over half a second, then
     * schedules a fresh copy of itself. From rotation 0 it goes to -10, then 10, and so on until
     * pen.clearActions.
     */
    private Runnable penAction() {
        return new Runnable() {
            @Override
            public void run() {
                pen.addAction(sequence(
                        rotateTo(pen.getRotation() >= 0 ? -10 : 10, 0.5f),
                        Actions.run(penAction())
                ));
            }
        };
    }

    /**
     * Builds the guides and pen for the current stroke; call it once the group is on the stage,
     * and again after each reset. isTouchable decides whether the pen accepts touches once the
     * dots are in.
     */
    public void start(boolean isTouchable) {
        if (currentStroke == 0) {
            initSound();
            // Spacing defaults to 3 for every stroke when it is unset or shorter than the stroke
            // count, so setSpace(4) on a three-stroke word is replaced by {3, 3, 3}.
            if (space == null || space.length < points.length) {
                space = new int[points.length];
                for (int i = 0; i < space.length; i++) {
                    space[i] = 3;
                }
            }
        }

        if (points[currentStroke].length == 1) {
            // No spline or speed limit is used here, because touchDown finishes a one-point stroke
            // and touchDragged then returns early.
            spline = null;

            maxSpeed = 0;

            dots = new SpineGroup[1];
            isDots = new boolean[] {
                    false
            };
            dots[0] = new SpineGroup(wordPath);
            dots[0].setSizeToSpine();
            dots[0].setOrigin(Align.center);
            dots[0].setTouchable(Touchable.disabled);
            dots[0].setColor(1, 1, 1, 0);
            dots[0].setScale(0.5f);
            Base.setPosInt(dots[0],
                    points[currentStroke][0].x, points[currentStroke][0].y, Align.center);
            addActorBefore(pen, dots[0]);

            // 初始化画笔位置
            Base.setPosInt(pen,
                    points[currentStroke][0].x, points[currentStroke][0].y, Align.center);
            // Snapshot of the canvas with all earlier strokes erased; resetFgTexture copies it
            // back on failure.
            backup.drawPixmap(pixmap, 0, 0);
            pen.clearActions();
            pen.addAction(sequence(
                    fadeIn(0.2f),
                    run(penAction())
            ));

            dots[0].addAction(parallel(scaleTo(1, 1, 0.1f), fadeIn(0.1f), run(new Runnable() {
                @Override
                public void run() {
                    sound.play("canvas_dots_in", false);
                }
            })));
            // Touch and the hint timer start only after the dot has appeared.
            addAction(delay(0.1f, run(new Runnable() {
                @Override
                public void run() {
                    pen.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                    timerStart();
                }
            })));
        } else {
            // The spline is non-continuous, so the first and last points only shape its ends; the
            // curve runs from points[1] to the next-to-last point over length - 3 spans.
            spline = new CatmullRomSpline<Vector2>(points[currentStroke], false);

            // The largest progress jump allowed per drag event: with the default 3 and 10 points,
            // spanCount 7 gives about 0.43.
            maxSpeed = speedRadix / spline.spanCount;

            // 显示线段
            dots = new SpineGroup[points[currentStroke].length - 2];
            isDots = new boolean[dots.length];
            // Every space-th dot shows the word animation; the others are arrows.
            for (int i = 0; i < dots.length; i++) {
                isDots[i] = false;

                if (i % space[currentStroke] == 0)
                    dots[i] = new SpineGroup(wordPath);
                else {
                    dots[i] = new SpineGroup("common/canvas/en/jiantou.atlas");

                    // 进度求角度，暂不考虑加速度
                    Vector2 out = new Vector2();
                    // The arrow is turned to the curve's tangent at its own parameter, i / (length
                    // - 3), the same mapping dotsFadeOut uses.
                    spline.derivativeAt(out, 1f * i / (points[currentStroke].length - 3));
                    dots[i].setRotation(out.angle());
                }

                dots[i].setSizeToSpine();
                dots[i].setOrigin(Align.center);
                dots[i].setTouchable(Touchable.disabled);
                dots[i].setColor(1, 1, 1, 0);
                dots[i].setScale(0.5f);
                Base.setPosInt(dots[i],
                        points[currentStroke][i + 1].x, points[currentStroke][i + 1].y, Align.center);
                addActorBefore(pen, dots[i]);
            }

            // 初始化画笔位置
            Base.setPosInt(pen,
                    points[currentStroke][0].x, points[currentStroke][0].y, Align.center);
            // Same per-stroke snapshot as for one-point strokes.
            backup.drawPixmap(pixmap, 0, 0);
            pen.clearActions();
            pen.addAction(sequence(
                    fadeIn(0.2f),
                    run(penAction())
            ));

            // Dots appear one after another, 0.1 seconds apart.
            for (int i = 0; i < points[currentStroke].length - 2; i++) {
                isDots[i] = false;
                dots[i].addAction(delay(0.1f * i, parallel(scaleTo(1, 1, 0.1f), fadeIn(0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        sound.play("canvas_dots_in", false);
                    }
                }))));
            }
            // Touch waits 0.1 seconds per point, by which time every dot has begun its appearance.
            addAction(delay(0.1f * points[currentStroke].length, run(new Runnable() {
                @Override
                public void run() {
                    pen.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                    timerStart();
                }
            })));
        }
    }

    /**
     * Rewinds to the first stroke with a fresh, unerased foreground and hides bg again; it builds
     * no dots, so start must follow.
     */
    public void reset() {
        currentStroke = 0;

        drawing = true;

        // The old pixmap is freed before reloading, and the new one needs the same no-blend CLEAR
        // setup.
        pixmap.dispose();
        pixmap = new Pixmap(Resource.getResource().file(fgPath));
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        fgTexture.draw(pixmap, 0, 0);

        bg.setPosition(bgOffset.x, bgOffset.y);
        bg.addAction(fadeOut(0.2f));
    }

    private void timerStart() {
        // The timer is added as an actor to this group's parent, so a parent must exist by then.
        getParent().addActor(timer);
        timer.start();
    }

    // 区域，默认3
    public void setSpace(int[] space) {
        // One entry per stroke; each is used as a modulus to pick word dots, so entries must be
        // positive.
        this.space = space;
    }
    public void setSpace(int space) {
        // This sets a one-element array, which start replaces with defaults when the word has more
        // than one stroke.
        this.space = new int[] { space };
    }

    // 距离线多少距离擦除的，默认为 radius * 1.5（限制在50到100之间）
    public void setDistance(float distance) {
        this.distance = distance;
    }

    // bg偏移
    public void setBgOffset(float x, float y) {
        bgOffset.set(x, y);
    }

    // 判断完成阈值，默认1
    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    // 擦除半径
    public void setRadius(int radius) {
        // Changes only the erase size; distance was derived from the constructor's radius and is
        // not recomputed.
        this.radius = radius;
    }

    public void setSpeedRadix(float radix) {
        // Scales maxSpeed, which start sets to radix / spanCount.
        this.speedRadix = radix;
    }

    public void setBg(String bgPath) {
        // Changes only what draw paints under the foreground; the bg child keeps the constructor's
        // image.
        bgTexture = Resource.getResource().get(bgPath);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the two Pixmaps and the Texture created here, whose native memory libGDX
        // requires to be disposed by hand.
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();
    }
}
